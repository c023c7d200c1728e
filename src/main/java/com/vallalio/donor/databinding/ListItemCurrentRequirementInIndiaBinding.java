/*
 * Gives typed access to the views of the list_item_current_requirement_in_india layout, whose root
 * is a CardView. Both inflate overloads build the view tree and pass its root to bind. A caller
 * may also call bind directly on a root that is already inflated. bind looks up five buttons and
 * eighteen text views by id and gives them to the private constructor, so a binding exists only
 * when every one of them was found. If any is missing, bind throws before any object is created.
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

public final class ListItemCurrentRequirementInIndiaBinding implements ViewBinding {
  /**
   * Root of the inflated row, exposed only through getRoot. bind sets it by casting the view it
   * was given, so it is the same object the caller passed in or that inflate created.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public view field points into the same tree as rootView and is set once in the
   * constructor. A binding therefore stays tied to the one row it was built from and must be
   * rebuilt for a new row.
   */
  @NonNull
  public final AppCompatButton btnDeleteRequirement;

  @NonNull
  public final AppCompatButton btnMessage;

  @NonNull
  public final AppCompatButton btnRequirementComplete;

  @NonNull
  public final AppCompatButton btnSearchDonor;

  @NonNull
  public final AppCompatButton btnShare;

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
  public final TextView txtStatus;

  @NonNull
  public final TextView txtUnitsRequired;

  @NonNull
  public final TextView txtUserMobileNumber;

  @NonNull
  public final TextView txtUsername;

  private ListItemCurrentRequirementInIndiaBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnDeleteRequirement, @NonNull AppCompatButton btnMessage,
      @NonNull AppCompatButton btnRequirementComplete, @NonNull AppCompatButton btnSearchDonor,
      @NonNull AppCompatButton btnShare, @NonNull TextView txtAdditionalDetails,
      @NonNull TextView txtBloodGroupType, @NonNull TextView txtCompletionTimestamp,
      @NonNull TextView txtContactPersonMobileNo, @NonNull TextView txtContactPersonName,
      @NonNull TextView txtHospitalName, @NonNull TextView txtPatientAge,
      @NonNull TextView txtPatientBloodGroup, @NonNull TextView txtPatientCity,
      @NonNull TextView txtPatientDistrict, @NonNull TextView txtPatientMobileNo,
      @NonNull TextView txtPatientName, @NonNull TextView txtPatientState,
      @NonNull TextView txtRequirementID, @NonNull TextView txtStatus,
      @NonNull TextView txtUnitsRequired, @NonNull TextView txtUserMobileNumber,
      @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.btnDeleteRequirement = btnDeleteRequirement;
    this.btnMessage = btnMessage;
    this.btnRequirementComplete = btnRequirementComplete;
    this.btnSearchDonor = btnSearchDonor;
    this.btnShare = btnShare;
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
    this.txtStatus = txtStatus;
    this.txtUnitsRequired = txtUnitsRequired;
    this.txtUserMobileNumber = txtUserMobileNumber;
    this.txtUsername = txtUsername;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers can use card methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ListItemCurrentRequirementInIndiaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCurrentRequirementInIndiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. The parent
    // is still passed so the inflater can build layout parameters that suit it.
    View root = inflater.inflate(R.layout.list_item_current_requirement_in_india, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a row with a missing id is already in the parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ListItemCurrentRequirementInIndiaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for every failed lookup. A break skips the constructor call
    // and falls through to the error path, with id still holding the id that was not found.
    missingId: {
      id = R.id.btnDeleteRequirement;
      // findChildViewById searches the descendants of rootView and returns null when none of them
      // carries the id, for example when bind is handed the root of a different layout.
      AppCompatButton btnDeleteRequirement = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteRequirement == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      AppCompatButton btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btnRequirementComplete;
      AppCompatButton btnRequirementComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnRequirementComplete == null) {
        break missingId;
      }

      id = R.id.btnSearchDonor;
      AppCompatButton btnSearchDonor = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonor == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.txtAdditionalDetails;
      // The assignment casts the found view to the declared type, so a view with this id but
      // another class throws ClassCastException rather than returning null.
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

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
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

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // The cast assumes the root itself is a CardView; a root of another type throws
      // ClassCastException here, and only after all 23 lookups have succeeded.
      return new ListItemCurrentRequirementInIndiaBinding((CardView) rootView, btnDeleteRequirement,
          btnMessage, btnRequirementComplete, btnSearchDonor, btnShare, txtAdditionalDetails,
          txtBloodGroupType, txtCompletionTimestamp, txtContactPersonMobileNo, txtContactPersonName,
          txtHospitalName, txtPatientAge, txtPatientBloodGroup, txtPatientCity, txtPatientDistrict,
          txtPatientMobileNo, txtPatientName, txtPatientState, txtRequirementID, txtStatus,
          txtUnitsRequired, txtUserMobileNumber, txtUsername);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, if txtStatus is absent, the fifteen lookups before it succeed, id holds
    // R.id.txtStatus, and the message ends in id/txtStatus.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. If btnShare and txtUsername were both
    // absent, the message names btnShare alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
