/*
 * Gives typed references to the views of the broadcast menu layout: four AppCompatButtons, an
 * ImageView and a LinearLayout inside a ScrollView root. inflate builds the layout and passes the
 * root to bind. bind looks up the six children by id in order and returns a holder only if all are
 * present; otherwise it throws with the first missing id's resource name.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentBroadcastMessagesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnBroadcastAdmins;

  @NonNull
  public final AppCompatButton btnBroadcastAllUsers;

  @NonNull
  public final AppCompatButton btnBroadcastBloodGroupWise;

  @NonNull
  public final AppCompatButton btnBroadcastStateWise;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Private, so every instance comes from bind with all six views found.
   */
  private FragmentBroadcastMessagesBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnBroadcastAdmins, @NonNull AppCompatButton btnBroadcastAllUsers,
      @NonNull AppCompatButton btnBroadcastBloodGroupWise,
      @NonNull AppCompatButton btnBroadcastStateWise, @NonNull ImageView imgLogo,
      @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.btnBroadcastAdmins = btnBroadcastAdmins;
    this.btnBroadcastAllUsers = btnBroadcastAllUsers;
    this.btnBroadcastBloodGroupWise = btnBroadcastBloodGroupWise;
    this.btnBroadcastStateWise = btnBroadcastStateWise;
    this.imgLogo = imgLogo;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, the only combination that works without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for LayoutParams. Passing true for attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_broadcast_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastMessagesBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break leaves it pointing at the view that was not found.
    // For example, if the four buttons are found but imgLogo is missing, the message names
    // imgLogo.
    missingId: {
      id = R.id.btnBroadcastAdmins;
      AppCompatButton btnBroadcastAdmins = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcastAdmins == null) {
        break missingId;
      }

      id = R.id.btnBroadcastAllUsers;
      AppCompatButton btnBroadcastAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcastAllUsers == null) {
        break missingId;
      }

      id = R.id.btnBroadcastBloodGroupWise;
      AppCompatButton btnBroadcastBloodGroupWise = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcastBloodGroupWise == null) {
        break missingId;
      }

      id = R.id.btnBroadcastStateWise;
      AppCompatButton btnBroadcastStateWise = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcastStateWise == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all lookups, so a root of another type
      // throws ClassCastException rather than the missing-id error.
      return new FragmentBroadcastMessagesBinding((ScrollView) rootView, btnBroadcastAdmins,
          btnBroadcastAllUsers, btnBroadcastBloodGroupWise, btnBroadcastStateWise, imgLogo,
          linearLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
