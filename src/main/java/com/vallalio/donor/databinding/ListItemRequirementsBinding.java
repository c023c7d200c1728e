/*
 * Holds typed references to the views of one requirement list row, whose root is a CardView
 * holding three AppCompatButtons, an ImageButton and eight TextViews. Callers either inflate the
 * row through one of the two inflate overloads, which both end in bind, or pass an already
 * inflated row straight to bind. bind looks up each required child by id, in field order, and
 * hands them all to the private constructor only when every one was found. The first id with no
 * matching view stops the lookups and raises a NullPointerException that names that id, so a
 * partly filled instance is never returned.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemRequirementsBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot; it is the same View object that was passed to bind,
   * cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnDeleteRequirement;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final AppCompatButton btnRequirementComplete;

  @NonNull
  public final AppCompatButton btnSearchDonors;

  @NonNull
  public final TextView txtContactPersonMobileNo;

  @NonNull
  public final TextView txtPatientBloodGroup;

  @NonNull
  public final TextView txtPatientCity;

  @NonNull
  public final TextView txtPatientDistrict;

  @NonNull
  public final TextView txtPatientName;

  @NonNull
  public final TextView txtPatientState;

  @NonNull
  public final TextView txtRequirementID;

  @NonNull
  public final TextView txtStatus;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ListItemRequirementsBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnDeleteRequirement, @NonNull ImageButton btnEdit,
      @NonNull AppCompatButton btnRequirementComplete, @NonNull AppCompatButton btnSearchDonors,
      @NonNull TextView txtContactPersonMobileNo, @NonNull TextView txtPatientBloodGroup,
      @NonNull TextView txtPatientCity, @NonNull TextView txtPatientDistrict,
      @NonNull TextView txtPatientName, @NonNull TextView txtPatientState,
      @NonNull TextView txtRequirementID, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnDeleteRequirement = btnDeleteRequirement;
    this.btnEdit = btnEdit;
    this.btnRequirementComplete = btnRequirementComplete;
    this.btnSearchDonors = btnSearchDonors;
    this.txtContactPersonMobileNo = txtContactPersonMobileNo;
    this.txtPatientBloodGroup = txtPatientBloodGroup;
    this.txtPatientCity = txtPatientCity;
    this.txtPatientDistrict = txtPatientDistrict;
    this.txtPatientName = txtPatientName;
    this.txtPatientState = txtPatientState;
    this.txtRequirementID = txtRequirementID;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build layout params for the root from one, so the root's
   * layout attributes that depend on a parent are not applied and the row is not attached
   * anywhere.
   */
  @NonNull
  public static ListItemRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params for the root, but attaching is
    // always false here. Attaching is done by the explicit addView below so that bind receives the
    // row root; passing true to inflate would make it return the parent instead.
    View root = inflater.inflate(R.layout.list_item_requirements, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequirementsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which is then turned into a readable resource name below.
    int id;
    missingId: {
      id = R.id.btnDeleteRequirement;
      // findChildViewById returns null when no view with this id exists under rootView. Each
      // lookup below repeats this check, and the first null ends the search.
      AppCompatButton btnDeleteRequirement = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteRequirement == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnRequirementComplete;
      AppCompatButton btnRequirementComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnRequirementComplete == null) {
        break missingId;
      }

      id = R.id.btnSearchDonors;
      AppCompatButton btnSearchDonors = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonors == null) {
        break missingId;
      }

      id = R.id.txtContactPersonMobileNo;
      TextView txtContactPersonMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (txtContactPersonMobileNo == null) {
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

      id = R.id.txtPatientDistrict;
      TextView txtPatientDistrict = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientDistrict == null) {
        break missingId;
      }

      id = R.id.txtPatientName;
      TextView txtPatientName = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientName == null) {
        break missingId;
      }

      id = R.id.txtPatientState;
      TextView txtPatientState = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientState == null) {
        break missingId;
      }

      id = R.id.txtRequirementID;
      TextView txtRequirementID = ViewBindings.findChildViewById(rootView, id);
      if (txtRequirementID == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. Any other root type throws
      // ClassCastException here, after all children were already found.
      return new ListItemRequirementsBinding((CardView) rootView, btnDeleteRequirement, btnEdit,
          btnRequirementComplete, btnSearchDonors, txtContactPersonMobileNo, txtPatientBloodGroup,
          txtPatientCity, txtPatientDistrict, txtPatientName, txtPatientState, txtRequirementID,
          txtStatus);
    }
    // Example: if the first six views exist but txtPatientCity does not, id still equals
    // R.id.txtPatientCity, the five later ids are never looked up, and the exception message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
