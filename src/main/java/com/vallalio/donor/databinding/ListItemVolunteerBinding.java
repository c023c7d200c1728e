/*
 * Binds a volunteer row card made of two MaterialButtons, a second CardView and an ImageView found
 * beneath the root, and five TextViews. Both inflate overloads inflate list_item_volunteer and
 * call bind. bind resolves the nine child views by id in declaration order and passes them to the
 * private constructor. The first id that resolves to no view stops the lookups, and bind throws a
 * NullPointerException carrying that id's resource name, so a partly bound instance never exists.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.vallalio.donor.R;

public final class ListItemVolunteerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnAcceptVolunteer;

  @NonNull
  public final MaterialButton btnRejectVolunteer;

  /**
   * Found by id beneath the root, so it is a separate view from rootView even though both are
   * CardViews.
   */
  @NonNull
  public final CardView cardAdminImage;

  @NonNull
  public final ImageView imgAdmin;

  @NonNull
  public final TextView txtAdminCity;

  @NonNull
  public final TextView txtAdminName;

  @NonNull
  public final TextView txtAdminState;

  @NonNull
  public final TextView txtCall;

  @NonNull
  public final TextView txtDate;

  /**
   * Private, so the only way in is bind, which has already null-checked all nine views.
   */
  private ListItemVolunteerBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnAcceptVolunteer, @NonNull MaterialButton btnRejectVolunteer,
      @NonNull CardView cardAdminImage, @NonNull ImageView imgAdmin,
      @NonNull TextView txtAdminCity, @NonNull TextView txtAdminName,
      @NonNull TextView txtAdminState, @NonNull TextView txtCall, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.btnAcceptVolunteer = btnAcceptVolunteer;
    this.btnRejectVolunteer = btnRejectVolunteer;
    this.cardAdminImage = cardAdminImage;
    this.imgAdmin = imgAdmin;
    this.txtAdminCity = txtAdminCity;
    this.txtAdminName = txtAdminName;
    this.txtAdminState = txtAdminState;
    this.txtCall = txtCall;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent no layout params are derived for the root and nothing is attached.
   */
  @NonNull
  public static ListItemVolunteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVolunteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that bind receives the card root rather than the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.list_item_volunteer, parent, false);
    // A true value requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVolunteerBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the id of the failed lookup is still known after the
    // break.
    int id;
    missingId: {
      id = R.id.btnAcceptVolunteer;
      MaterialButton btnAcceptVolunteer = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptVolunteer == null) {
        break missingId;
      }

      id = R.id.btnRejectVolunteer;
      MaterialButton btnRejectVolunteer = ViewBindings.findChildViewById(rootView, id);
      if (btnRejectVolunteer == null) {
        break missingId;
      }

      id = R.id.cardAdminImage;
      // findChildViewById returns the view typed as the local's declared type. If the view with
      // this id exists but is not a CardView, the assignment throws ClassCastException instead of
      // taking the missing-id path.
      CardView cardAdminImage = ViewBindings.findChildViewById(rootView, id);
      if (cardAdminImage == null) {
        break missingId;
      }

      id = R.id.imgAdmin;
      ImageView imgAdmin = ViewBindings.findChildViewById(rootView, id);
      if (imgAdmin == null) {
        break missingId;
      }

      id = R.id.txtAdminCity;
      TextView txtAdminCity = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminCity == null) {
        break missingId;
      }

      id = R.id.txtAdminName;
      TextView txtAdminName = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminName == null) {
        break missingId;
      }

      id = R.id.txtAdminState;
      TextView txtAdminState = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminState == null) {
        break missingId;
      }

      id = R.id.txtCall;
      TextView txtCall = ViewBindings.findChildViewById(rootView, id);
      if (txtCall == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CardView.
      return new ListItemVolunteerBinding((CardView) rootView, btnAcceptVolunteer,
          btnRejectVolunteer, cardAdminImage, imgAdmin, txtAdminCity, txtAdminName, txtAdminState,
          txtCall, txtDate);
    }
    // Example: if both buttons exist but cardAdminImage is absent, id equals R.id.cardAdminImage,
    // imgAdmin and the later ids are never checked, and the message names cardAdminImage's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
