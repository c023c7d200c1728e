/*
 * Holds direct references to the seven child views of the fragment_broadcast_users layout under
 * its ScrollView root: a title and a message text field, two text input layouts, a PhotoView for
 * the notification image, a floating button for changing that image and a broadcast button. Both
 * inflate overloads build the view tree and pass it to bind, which looks up every child by id
 * before calling the private constructor, so any instance a caller receives has all of its public
 * fields set.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

public final class FragmentBroadcastUsersBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts its argument to ScrollView only after
   * every child lookup succeeds, so a root of another type passes all lookups and then fails with
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnBroadcast;

  @NonNull
  public final FloatingActionButton btnChangeImage;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final PhotoView imgNotificationImage;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  private FragmentBroadcastUsersBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnBroadcast, @NonNull FloatingActionButton btnChangeImage,
      @NonNull EditText etMessage, @NonNull EditText etTitle,
      @NonNull PhotoView imgNotificationImage, @NonNull TextInputLayout textInputLayout2,
      @NonNull TextInputLayout textInputLayout3) {
    this.rootView = rootView;
    this.btnBroadcast = btnBroadcast;
    this.btnChangeImage = btnChangeImage;
    this.etMessage = etMessage;
    this.etTitle = etTitle;
    this.imgNotificationImage = imgNotificationImage;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root gets no layout params from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false and parent is used only to derive layout params, so the returned
    // view is the layout's own root rather than the parent. Attaching is done by hand below, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_broadcast_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastUsersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break carries the id that failed; the checks run in
      // this fixed order, so when several views are absent only the earliest one is reported,
      // starting with btnBroadcast.
      id = R.id.btnBroadcast;
      AppCompatButton btnBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcast == null) {
        break missingId;
      }

      id = R.id.btnChangeImage;
      FloatingActionButton btnChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeImage == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.imgNotificationImage;
      PhotoView imgNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (imgNotificationImage == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      return new FragmentBroadcastUsersBinding((ScrollView) rootView, btnBroadcast, btnChangeImage,
          etMessage, etTitle, imgNotificationImage, textInputLayout2, textInputLayout3);
    }
    // Converts the int id to its full resource name for the message; for example, an absent
    // etMessage gives an error ending in a name of the form package:id/etMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
