/*
 * Binds the completed-requirement list item, a layout rooted in a CardView, to 21 required
 * children: three AppCompatButtons and eighteen TextViews. inflate inflates the layout without
 * attaching it, adds it to the parent only when asked and hands the view to bind. bind finds every
 * child by id in one fixed sequence; the first absent id ends the search and is reported in a
 * NullPointerException. Only when all 21 are found does it call the private constructor, whose
 * final fields keep the binding fixed to that one view tree.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemCompletedRequirementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The three button fields come first in both the lookup order and the constructor, so a missing
   * button is reported ahead of any missing text view.
   */
  @NonNull
  public final AppCompatButton btnAddDonorPhoneNo;

  @NonNull
  public final AppCompatButton btnDeleteRequirement;

  @NonNull
  public final AppCompatButton btnRequirementInComplete;

  /**
   * The eighteen TextView fields follow in alphabetical order of their names, which is also the
   * order bind checks them and the order the constructor takes them.
   */
  @NonNull
  public final TextView txtAdditionalDetails;

  @NonNull
  public final TextView txtBloodGroupType;

  @NonNull
  public final TextView txtCompletionTimestamp;

  @NonNull
  public final TextView txtContactPersonMobileNo;

  @NonNull
  public final TextView txtContactPersonName;

  @NonNull
  public final TextView txtHospitalName;

  @NonNull
  public final TextView txtPatientAge;

  @NonNull
  public final TextView txtPatientBloodGroup;

  @NonNull
  public final TextView txtPatientCity;

  @NonNull
  public final TextView txtPatientDistrict;

  @NonNull
  public final TextView txtPatientMobileNo;

  @NonNull
  public final TextView txtPatientName;

  @NonNull
  public final TextView txtPatientState;

  @NonNull
  public final TextView txtRequirementID;

  @NonNull
  public final TextView txtRequirementTimeStamp;

  @NonNull
  public final TextView txtUnitsRequired;

  @NonNull
  public final TextView txtUserMobileNumber;

  @NonNull
  public final TextView txtUsername;

  /**
   * All 21 children are passed by position and eighteen share the TextView type, so two swapped
   * arguments still compile but bind text to the wrong field; the call in bind has to follow this
   * parameter order exactly.
   */
  private ListItemCompletedRequirementBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnAddDonorPhoneNo, @NonNull AppCompatButton btnDeleteRequirement,
      @NonNull AppCompatButton btnRequirementInComplete,
      @NonNull TextView txtAdditionalDetails, @NonNull TextView txtBloodGroupType,
      @NonNull TextView txtCompletionTimestamp, @NonNull TextView txtContactPersonMobileNo,
      @NonNull TextView txtContactPersonName, @NonNull TextView txtHospitalName,
      @NonNull TextView txtPatientAge, @NonNull TextView txtPatientBloodGroup,
      @NonNull TextView txtPatientCity, @NonNull TextView txtPatientDistrict,
      @NonNull TextView txtPatientMobileNo, @NonNull TextView txtPatientName,
      @NonNull TextView txtPatientState, @NonNull TextView txtRequirementID,
      @NonNull TextView txtRequirementTimeStamp, @NonNull TextView txtUnitsRequired,
      @NonNull TextView txtUserMobileNumber, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.btnAddDonorPhoneNo = btnAddDonorPhoneNo;
    this.btnDeleteRequirement = btnDeleteRequirement;
    this.btnRequirementInComplete = btnRequirementInComplete;
    this.txtAdditionalDetails = txtAdditionalDetails;
    this.txtBloodGroupType = txtBloodGroupType;
    this.txtCompletionTimestamp = txtCompletionTimestamp;
    this.txtContactPersonMobileNo = txtContactPersonMobileNo;
    this.txtContactPersonName = txtContactPersonName;
    this.txtHospitalName = txtHospitalName;
    this.txtPatientAge = txtPatientAge;
    this.txtPatientBloodGroup = txtPatientBloodGroup;
    this.txtPatientCity = txtPatientCity;
    this.txtPatientDistrict = txtPatientDistrict;
    this.txtPatientMobileNo = txtPatientMobileNo;
    this.txtPatientName = txtPatientName;
    this.txtPatientState = txtPatientState;
    this.txtRequirementID = txtRequirementID;
    this.txtRequirementTimeStamp = txtRequirementTimeStamp;
    this.txtUnitsRequired = txtUnitsRequired;
    this.txtUserMobileNumber = txtUserMobileNumber;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The root is returned as a CardView, the class bind cast it to.
    return rootView;
  }

  @NonNull
  public static ListItemCompletedRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCompletedRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the view detached while bind runs; attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.list_item_completed_requirement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCompletedRequirementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the one id that failed;
    // all ids after it are never checked.
    missingId: {
      id = R.id.btnAddDonorPhoneNo;
      // findChildViewById is generic, so a child with this id of another class fails with
      // ClassCastException here rather than returning null.
      AppCompatButton btnAddDonorPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDonorPhoneNo == null) {
        break missingId;
      }

      id = R.id.btnDeleteRequirement;
      AppCompatButton btnDeleteRequirement = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteRequirement == null) {
        break missingId;
      }

      id = R.id.btnRequirementInComplete;
      AppCompatButton btnRequirementInComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnRequirementInComplete == null) {
        break missingId;
      }

      // From here every lookup expects a TextView, and each follows the same find, null-check,
      // break step.
      id = R.id.txtAdditionalDetails;
      TextView txtAdditionalDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionalDetails == null) {
        break missingId;
      }

      id = R.id.txtBloodGroupType;
      TextView txtBloodGroupType = ViewBindings.findChildViewById(rootView, id);
      if (txtBloodGroupType == null) {
        break missingId;
      }

      id = R.id.txtCompletionTimestamp;
      TextView txtCompletionTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletionTimestamp == null) {
        break missingId;
      }

      id = R.id.txtContactPersonMobileNo;
      TextView txtContactPersonMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (txtContactPersonMobileNo == null) {
        break missingId;
      }

      id = R.id.txtContactPersonName;
      TextView txtContactPersonName = ViewBindings.findChildViewById(rootView, id);
      if (txtContactPersonName == null) {
        break missingId;
      }

      id = R.id.txtHospitalName;
      TextView txtHospitalName = ViewBindings.findChildViewById(rootView, id);
      if (txtHospitalName == null) {
        break missingId;
      }

      id = R.id.txtPatientAge;
      TextView txtPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientAge == null) {
        break missingId;
      }

      // Example: if txtPatientBloodGroup is missing, ten lookups have already passed (three
      // buttons and seven text views), this eleventh one breaks with id at
      // R.id.txtPatientBloodGroup, and the remaining ten are skipped.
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

      id = R.id.txtPatientMobileNo;
      TextView txtPatientMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientMobileNo == null) {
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

      id = R.id.txtRequirementTimeStamp;
      TextView txtRequirementTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (txtRequirementTimeStamp == null) {
        break missingId;
      }

      id = R.id.txtUnitsRequired;
      TextView txtUnitsRequired = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitsRequired == null) {
        break missingId;
      }

      id = R.id.txtUserMobileNumber;
      TextView txtUserMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobileNumber == null) {
        break missingId;
      }

      // This is the last of the 21 lookups; only after it succeeds is any binding built.
      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // The cast to CardView happens only after every child is found, so a missing child is
      // reported before a root of the wrong class could raise ClassCastException.
      return new ListItemCompletedRequirementBinding((CardView) rootView, btnAddDonorPhoneNo,
          btnDeleteRequirement, btnRequirementInComplete, txtAdditionalDetails, txtBloodGroupType,
          txtCompletionTimestamp, txtContactPersonMobileNo, txtContactPersonName, txtHospitalName,
          txtPatientAge, txtPatientBloodGroup, txtPatientCity, txtPatientDistrict,
          txtPatientMobileNo, txtPatientName, txtPatientState, txtRequirementID,
          txtRequirementTimeStamp, txtUnitsRequired, txtUserMobileNumber, txtUsername);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception says
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
