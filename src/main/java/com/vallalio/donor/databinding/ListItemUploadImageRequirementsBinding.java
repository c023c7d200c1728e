/*
 * Binds a card row showing a requirement id, donation date, patient name, blood group and city,
 * plus a LinearLayout section. bind does not search for cardUploadImageRequirement; it uses the
 * root view itself for both rootView and that field, so the two reference the same object. The
 * LinearLayout and the five TextViews are looked up by id in order, and the first one missing
 * aborts binding with an exception naming it. Both inflate overloads inflate
 * list_item_upload_image_requirements and end in bind.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemUploadImageRequirementsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final CardView cardUploadImageRequirement;

  @NonNull
  public final LinearLayout llUploadImageRequirement;

  @NonNull
  public final TextView txtDonationDate;

  @NonNull
  public final TextView txtPatientBloodGroup;

  @NonNull
  public final TextView txtPatientCity;

  @NonNull
  public final TextView txtPatientName;

  @NonNull
  public final TextView txtRequirementID;

  private ListItemUploadImageRequirementsBinding(@NonNull CardView rootView,
      @NonNull CardView cardUploadImageRequirement,
      @NonNull LinearLayout llUploadImageRequirement, @NonNull TextView txtDonationDate,
      @NonNull TextView txtPatientBloodGroup, @NonNull TextView txtPatientCity,
      @NonNull TextView txtPatientName, @NonNull TextView txtRequirementID) {
    this.rootView = rootView;
    this.cardUploadImageRequirement = cardUploadImageRequirement;
    this.llUploadImageRequirement = llUploadImageRequirement;
    this.txtDonationDate = txtDonationDate;
    this.txtPatientBloodGroup = txtPatientBloodGroup;
    this.txtPatientCity = txtPatientCity;
    this.txtPatientName = txtPatientName;
    this.txtRequirementID = txtRequirementID;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation gives the root no layout params from a parent and attaches it nowhere.
   */
  @NonNull
  public static ListItemUploadImageRequirementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUploadImageRequirementsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so bind receives the card root. Forwarding
    // true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.list_item_upload_image_requirements, parent, false);
    // A true value requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUploadImageRequirementsBinding bind(@NonNull View rootView) {
    // Declared before the block so the failing id is still available after a break.
    int id;
    missingId: {
      // The root card itself is the cardUploadImageRequirement view
      CardView cardUploadImageRequirement = (CardView) rootView;

      // The cast above runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before any id is checked. Because the card is never searched for, no
      // missing-id error can name it.
      id = R.id.llUploadImageRequirement;
      LinearLayout llUploadImageRequirement = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImageRequirement == null) {
        break missingId;
      }

      id = R.id.txtDonationDate;
      TextView txtDonationDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDonationDate == null) {
        break missingId;
      }

      id = R.id.txtPatientBloodGroup;
      TextView txtPatientBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientBloodGroup == null) {
        break missingId;
      }

      id = R.id.txtPatientCity;
      TextView txtPatientCity = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientCity == null) {
        break missingId;
      }

      id = R.id.txtPatientName;
      TextView txtPatientName = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientName == null) {
        break missingId;
      }

      id = R.id.txtRequirementID;
      TextView txtRequirementID = ViewBindings.findChildViewById(rootView, id);
      if (txtRequirementID == null) {
        break missingId;
      }

      // rootView is cast again here, which gives the same reference already held in
      // cardUploadImageRequirement.
      return new ListItemUploadImageRequirementsBinding((CardView) rootView,
          cardUploadImageRequirement, llUploadImageRequirement, txtDonationDate,
          txtPatientBloodGroup, txtPatientCity, txtPatientName, txtRequirementID);
    }
    // Example: with llUploadImageRequirement present but txtDonationDate absent, id holds
    // R.id.txtDonationDate, the three later ids are skipped, and the message names
    // txtDonationDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
