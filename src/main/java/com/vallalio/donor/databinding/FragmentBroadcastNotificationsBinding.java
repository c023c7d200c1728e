/*
 * Gives typed references to the views of the notification display layout: a PhotoView, a
 * ProgressBar and two text views inside a ScrollView root. inflate inflates the layout and passes
 * the root to bind. bind finds the four children by id in order and returns a holder only if none
 * is missing; otherwise it throws with the missing id's name.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.vallalio.donor.R;

public final class FragmentBroadcastNotificationsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PhotoView imgNotificationImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtNotificationMessage;

  @NonNull
  public final TextView txtNotificationTitle;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private FragmentBroadcastNotificationsBinding(@NonNull ScrollView rootView,
      @NonNull PhotoView imgNotificationImage, @NonNull ProgressBar progressBar,
      @NonNull TextView txtNotificationMessage, @NonNull TextView txtNotificationTitle) {
    this.rootView = rootView;
    this.imgNotificationImage = imgNotificationImage;
    this.progressBar = progressBar;
    this.txtNotificationMessage = txtNotificationMessage;
    this.txtNotificationTitle = txtNotificationTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. When attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_broadcast_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the throw, with id still set to the id that failed.
    // If only txtNotificationTitle is absent, the message ends with that id's name.
    missingId: {
      id = R.id.imgNotificationImage;
      PhotoView imgNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (imgNotificationImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtNotificationMessage;
      TextView txtNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationMessage == null) {
        break missingId;
      }

      id = R.id.txtNotificationTitle;
      TextView txtNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every lookup has succeeded.
      return new FragmentBroadcastNotificationsBinding((ScrollView) rootView, imgNotificationImage,
          progressBar, txtNotificationMessage, txtNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
