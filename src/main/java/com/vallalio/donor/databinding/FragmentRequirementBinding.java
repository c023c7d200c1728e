/*
 * Wraps the view tree of the fragment_requirement layout, whose root is a RelativeLayout, in an
 * object holding typed references to twenty-six of its child views: a button, edit fields,
 * spinners, text views, an image and two containers. Callers either use an inflate overload, which
 * builds the tree from the layout and passes its root to bind, or call bind directly on an
 * existing tree. bind finds every required view before it constructs the object, so a binding
 * either has all twenty-six references set or is never returned. Every reference is final, so
 * holding a binding means holding the same views for its whole life; filling spinners or reading
 * input is left to the code that holds it.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentRequirementBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as a RelativeLayout so getRoot can return that type directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every field below, it is set once in the constructor and has already been checked for
   * null by bind.
   */
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etAdditionalDetails;

  /**
   * Has its own id, separate from the one for etContactPersonMobileNumber; bind needs both views
   * to be present and fails if either is absent.
   */
  @NonNull
  public final EditText etContactPersonMobileNo;

  @NonNull
  public final EditText etContactPersonMobileNumber;

  @NonNull
  public final EditText etContactPersonName;

  @NonNull
  public final EditText etHospital;

  @NonNull
  public final EditText etPatientAge;

  @NonNull
  public final EditText etPatientName;

  @NonNull
  public final EditText etUnitsRequired;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Layout containers are looked up and required in the same way as the input views, so removing
   * one from the layout breaks bind.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llBGrp;

  /**
   * Seven spinner references begin here; bind only checks that each one exists, so adapters, items
   * and selection handling are the holder's job.
   */
  @NonNull
  public final AppCompatSpinner spinBGrp;

  @NonNull
  public final AppCompatSpinner spinBGrpType;

  @NonNull
  public final AppCompatSpinner spinCity;

  @NonNull
  public final AppCompatSpinner spinDistrict;

  @NonNull
  public final AppCompatSpinner spinGender;

  @NonNull
  public final AppCompatSpinner spinState;

  @NonNull
  public final AppCompatSpinner spinStatus;

  /**
   * Text set on these views is stored in the views themselves, not in this object, so it is lost
   * when the layout is inflated again.
   */
  @NonNull
  public final TextView txtDonorCity;

  @NonNull
  public final TextView txtDonorDistrict;

  @NonNull
  public final TextView txtDonorState;

  @NonNull
  public final TextView txtPatientBloodGroup;

  @NonNull
  public final TextView txtSelectFromContact;

  /**
   * A distinct id from txtSelectFromContact; the two are separate views and both are required.
   */
  @NonNull
  public final TextView txtSelectFromContact2;

  @NonNull
  public final TextView txtStatus;

  /**
   * Private, so the only instances are those built by bind once all twenty-six lookups have
   * succeeded.
   */
  private FragmentRequirementBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull EditText etAdditionalDetails,
      @NonNull EditText etContactPersonMobileNo, @NonNull EditText etContactPersonMobileNumber,
      @NonNull EditText etContactPersonName, @NonNull EditText etHospital,
      @NonNull EditText etPatientAge, @NonNull EditText etPatientName,
      @NonNull EditText etUnitsRequired, @NonNull ImageView imgLogo,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout llBGrp,
      @NonNull AppCompatSpinner spinBGrp, @NonNull AppCompatSpinner spinBGrpType,
      @NonNull AppCompatSpinner spinCity, @NonNull AppCompatSpinner spinDistrict,
      @NonNull AppCompatSpinner spinGender, @NonNull AppCompatSpinner spinState,
      @NonNull AppCompatSpinner spinStatus, @NonNull TextView txtDonorCity,
      @NonNull TextView txtDonorDistrict, @NonNull TextView txtDonorState,
      @NonNull TextView txtPatientBloodGroup, @NonNull TextView txtSelectFromContact,
      @NonNull TextView txtSelectFromContact2, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etAdditionalDetails = etAdditionalDetails;
    this.etContactPersonMobileNo = etContactPersonMobileNo;
    this.etContactPersonMobileNumber = etContactPersonMobileNumber;
    this.etContactPersonName = etContactPersonName;
    this.etHospital = etHospital;
    this.etPatientAge = etPatientAge;
    this.etPatientName = etPatientName;
    this.etUnitsRequired = etUnitsRequired;
    this.imgLogo = imgLogo;
    this.linearLayout2 = linearLayout2;
    this.llBGrp = llBGrp;
    this.spinBGrp = spinBGrp;
    this.spinBGrpType = spinBGrpType;
    this.spinCity = spinCity;
    this.spinDistrict = spinDistrict;
    this.spinGender = spinGender;
    this.spinState = spinState;
    this.spinStatus = spinStatus;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorDistrict = txtDonorDistrict;
    this.txtDonorState = txtDonorState;
    this.txtPatientBloodGroup = txtPatientBloodGroup;
    this.txtSelectFromContact = txtSelectFromContact;
    this.txtSelectFromContact2 = txtSelectFromContact2;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_* attributes are not applied and the view is not
    // attached; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it; false keeps
    // the inflater from attaching, since the optional attach happens below.
    View root = inflater.inflate(R.layout.fragment_requirement, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequirementBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this fixed order, and each one overwrites id before it searches; when a
      // lookup fails, id names that view and no later view is searched. For example, if etHospital
      // and imgLogo are both absent, only etHospital is reported.
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAdditionalDetails;
      EditText etAdditionalDetails = ViewBindings.findChildViewById(rootView, id);
      if (etAdditionalDetails == null) {
        break missingId;
      }

      id = R.id.etContactPersonMobileNo;
      EditText etContactPersonMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (etContactPersonMobileNo == null) {
        break missingId;
      }

      id = R.id.etContactPersonMobileNumber;
      EditText etContactPersonMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (etContactPersonMobileNumber == null) {
        break missingId;
      }

      id = R.id.etContactPersonName;
      EditText etContactPersonName = ViewBindings.findChildViewById(rootView, id);
      if (etContactPersonName == null) {
        break missingId;
      }

      id = R.id.etHospital;
      EditText etHospital = ViewBindings.findChildViewById(rootView, id);
      if (etHospital == null) {
        break missingId;
      }

      id = R.id.etPatientAge;
      EditText etPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (etPatientAge == null) {
        break missingId;
      }

      id = R.id.etPatientName;
      EditText etPatientName = ViewBindings.findChildViewById(rootView, id);
      if (etPatientName == null) {
        break missingId;
      }

      id = R.id.etUnitsRequired;
      EditText etUnitsRequired = ViewBindings.findChildViewById(rootView, id);
      if (etUnitsRequired == null) {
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

      id = R.id.llBGrp;
      LinearLayout llBGrp = ViewBindings.findChildViewById(rootView, id);
      if (llBGrp == null) {
        break missingId;
      }

      // The found view is used as an AppCompatSpinner; a view of another type under this id fails
      // with a ClassCastException at this assignment, not later when it is used.
      id = R.id.spinBGrp;
      AppCompatSpinner spinBGrp = ViewBindings.findChildViewById(rootView, id);
      if (spinBGrp == null) {
        break missingId;
      }

      id = R.id.spinBGrpType;
      AppCompatSpinner spinBGrpType = ViewBindings.findChildViewById(rootView, id);
      if (spinBGrpType == null) {
        break missingId;
      }

      id = R.id.spinCity;
      AppCompatSpinner spinCity = ViewBindings.findChildViewById(rootView, id);
      if (spinCity == null) {
        break missingId;
      }

      id = R.id.spinDistrict;
      AppCompatSpinner spinDistrict = ViewBindings.findChildViewById(rootView, id);
      if (spinDistrict == null) {
        break missingId;
      }

      id = R.id.spinGender;
      AppCompatSpinner spinGender = ViewBindings.findChildViewById(rootView, id);
      if (spinGender == null) {
        break missingId;
      }

      id = R.id.spinState;
      AppCompatSpinner spinState = ViewBindings.findChildViewById(rootView, id);
      if (spinState == null) {
        break missingId;
      }

      id = R.id.spinStatus;
      AppCompatSpinner spinStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinStatus == null) {
        break missingId;
      }

      id = R.id.txtDonorCity;
      TextView txtDonorCity = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorCity == null) {
        break missingId;
      }

      id = R.id.txtDonorDistrict;
      TextView txtDonorDistrict = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorDistrict == null) {
        break missingId;
      }

      id = R.id.txtDonorState;
      TextView txtDonorState = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorState == null) {
        break missingId;
      }

      id = R.id.txtPatientBloodGroup;
      TextView txtPatientBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientBloodGroup == null) {
        break missingId;
      }

      id = R.id.txtSelectFromContact;
      TextView txtSelectFromContact = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectFromContact == null) {
        break missingId;
      }

      id = R.id.txtSelectFromContact2;
      TextView txtSelectFromContact2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectFromContact2 == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast throws a ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentRequirementBinding((RelativeLayout) rootView, btnSubmit,
          etAdditionalDetails, etContactPersonMobileNo, etContactPersonMobileNumber,
          etContactPersonName, etHospital, etPatientAge, etPatientName, etUnitsRequired, imgLogo,
          linearLayout2, llBGrp, spinBGrp, spinBGrpType, spinCity, spinDistrict, spinGender,
          spinState, spinStatus, txtDonorCity, txtDonorDistrict, txtDonorState, txtPatientBloodGroup,
          txtSelectFromContact, txtSelectFromContact2, txtStatus);
    }
    // Turns the failing id into its package:type/entry resource name, for example one ending in
    // id/spinDistrict, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as this exception and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
