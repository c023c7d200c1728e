/*
 * Gives typed references to the views of the group-wise broadcast layout. The layout's ScrollView
 * root holds an AppCompatButton, a FloatingActionButton, two EditTexts, two TextInputLayouts, a
 * PhotoView, two spinners, two LinearLayouts and two text views. The inflate overloads inflate the
 * layout and hand its root to bind. bind checks each id in turn and either returns a holder with
 * every field set or throws, naming the first id it could not find. Callers place the screen
 * through getRoot.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

public final class FragmentBroadcastGroupWiseBinding implements ViewBinding {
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
  public final LinearLayout llBGrp;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final AppCompatSpinner spinBGrp;

  @NonNull
  public final AppCompatSpinner spinState;

  @NonNull
  public final TextInputLayout tilMessage;

  @NonNull
  public final TextInputLayout tilTitle;

  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorState;

  /**
   * Private; bind is the only caller, so a holder exists only when all thirteen children were
   * found.
   */
  private FragmentBroadcastGroupWiseBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnBroadcast, @NonNull FloatingActionButton btnChangeImage,
      @NonNull EditText etMessage, @NonNull EditText etTitle,
      @NonNull PhotoView imgNotificationImage, @NonNull LinearLayout llBGrp,
      @NonNull LinearLayout llState, @NonNull AppCompatSpinner spinBGrp,
      @NonNull AppCompatSpinner spinState, @NonNull TextInputLayout tilMessage,
      @NonNull TextInputLayout tilTitle, @NonNull TextView txtDonorBloodGroup,
      @NonNull TextView txtDonorState) {
    this.rootView = rootView;
    this.btnBroadcast = btnBroadcast;
    this.btnChangeImage = btnChangeImage;
    this.etMessage = etMessage;
    this.etTitle = etTitle;
    this.imgNotificationImage = imgNotificationImage;
    this.llBGrp = llBGrp;
    this.llState = llState;
    this.spinBGrp = spinBGrp;
    this.spinState = spinState;
    this.tilMessage = tilMessage;
    this.tilTitle = tilTitle;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorState = txtDonorState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastGroupWiseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, attachToParent must be false, and this overload always passes false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastGroupWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_broadcast_group_wise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastGroupWiseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and the first null breaks out to the throw. For example,
    // if both etTitle and spinState are absent, the message names etTitle because it is checked
    // earlier.
    missingId: {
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

      id = R.id.llBGrp;
      LinearLayout llBGrp = ViewBindings.findChildViewById(rootView, id);
      if (llBGrp == null) {
        break missingId;
      }

      id = R.id.llState;
      LinearLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.spinBGrp;
      AppCompatSpinner spinBGrp = ViewBindings.findChildViewById(rootView, id);
      if (spinBGrp == null) {
        break missingId;
      }

      id = R.id.spinState;
      AppCompatSpinner spinState = ViewBindings.findChildViewById(rootView, id);
      if (spinState == null) {
        break missingId;
      }

      id = R.id.tilMessage;
      TextInputLayout tilMessage = ViewBindings.findChildViewById(rootView, id);
      if (tilMessage == null) {
        break missingId;
      }

      id = R.id.tilTitle;
      TextInputLayout tilTitle = ViewBindings.findChildViewById(rootView, id);
      if (tilTitle == null) {
        break missingId;
      }

      id = R.id.txtDonorBloodGroup;
      TextView txtDonorBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorBloodGroup == null) {
        break missingId;
      }

      id = R.id.txtDonorState;
      TextView txtDonorState = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorState == null) {
        break missingId;
      }

      // Unlike in the statistics binding, the root is not cast until after the children are found.
      // A root that is not a ScrollView therefore passes every lookup and then fails here with
      // ClassCastException.
      return new FragmentBroadcastGroupWiseBinding((ScrollView) rootView, btnBroadcast,
          btnChangeImage, etMessage, etTitle, imgNotificationImage, llBGrp, llState, spinBGrp,
          spinState, tilMessage, tilTitle, txtDonorBloodGroup, txtDonorState);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies which
    // layout id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
