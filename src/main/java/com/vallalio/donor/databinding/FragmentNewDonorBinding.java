/*
 * Collects the new-donor form's views under a relative-layout root: text entries with their input
 * layouts, spinners, labels, layout rows, a logo and a submit button. inflate builds the layout
 * and hands it to bind, which callers can also use on a tree they already have. bind searches all
 * 24 children in a fixed order and throws at the first id it cannot find, naming it. Only a
 * complete lookup reaches the private constructor. That is why every public field can be marked
 * non-null and is assigned exactly once.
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

import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

public final class FragmentNewDonorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAddNewDonor;

  /**
   * Each text entry is held twice: as its EditText here, and as the enclosing TextInputLayout in
   * the matching tIL field. bind resolves the two ids separately.
   */
  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUserAge;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserMobile;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout llBGrp;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * The spinners are typed as AppCompatSpinner, so callers can use that class's methods without
   * casting.
   */
  @NonNull
  public final AppCompatSpinner spinBGrp;

  @NonNull
  public final AppCompatSpinner spinCity;

  @NonNull
  public final AppCompatSpinner spinDistrict;

  @NonNull
  public final AppCompatSpinner spinGender;

  @NonNull
  public final AppCompatSpinner spinState;

  @NonNull
  public final TextInputLayout tILName;

  @NonNull
  public final TextInputLayout tILUserAge;

  @NonNull
  public final TextInputLayout tILUserEmail;

  @NonNull
  public final TextInputLayout tILUserMobile;

  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorCity;

  @NonNull
  public final TextView txtDonorDistrict;

  @NonNull
  public final TextView txtDonorState;

  @NonNull
  public final TextView txtRequiredFields;

  @NonNull
  public final TextView txtSelectFromContact;

  /**
   * Arguments are positional and must match the order of the new call in bind. Several share a
   * type, such as the five spinners and the six text views. Swapping two of them would still
   * compile but would store each view in the other's field.
   */
  private FragmentNewDonorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAddNewDonor, @NonNull EditText etName,
      @NonNull EditText etUserAge, @NonNull EditText etUserEmail, @NonNull EditText etUserMobile,
      @NonNull ImageView imgLogo, @NonNull LinearLayout llBGrp, @NonNull LinearLayout llState,
      @NonNull LinearLayout llTitle, @NonNull AppCompatSpinner spinBGrp,
      @NonNull AppCompatSpinner spinCity, @NonNull AppCompatSpinner spinDistrict,
      @NonNull AppCompatSpinner spinGender, @NonNull AppCompatSpinner spinState,
      @NonNull TextInputLayout tILName, @NonNull TextInputLayout tILUserAge,
      @NonNull TextInputLayout tILUserEmail, @NonNull TextInputLayout tILUserMobile,
      @NonNull TextView txtDonorBloodGroup, @NonNull TextView txtDonorCity,
      @NonNull TextView txtDonorDistrict, @NonNull TextView txtDonorState,
      @NonNull TextView txtRequiredFields, @NonNull TextView txtSelectFromContact) {
    this.rootView = rootView;
    this.btnAddNewDonor = btnAddNewDonor;
    this.etName = etName;
    this.etUserAge = etUserAge;
    this.etUserEmail = etUserEmail;
    this.etUserMobile = etUserMobile;
    this.imgLogo = imgLogo;
    this.llBGrp = llBGrp;
    this.llState = llState;
    this.llTitle = llTitle;
    this.spinBGrp = spinBGrp;
    this.spinCity = spinCity;
    this.spinDistrict = spinDistrict;
    this.spinGender = spinGender;
    this.spinState = spinState;
    this.tILName = tILName;
    this.tILUserAge = tILUserAge;
    this.tILUserEmail = tILUserEmail;
    this.tILUserMobile = tILUserMobile;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorDistrict = txtDonorDistrict;
    this.txtDonorState = txtDonorState;
    this.txtRequiredFields = txtRequiredFields;
    this.txtSelectFromContact = txtSelectFromContact;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root as a RelativeLayout, narrower than the View the ViewBinding interface
    // declares, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentNewDonorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so a given parent only provides layout parameters. The addView below
    // performs the attach and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_donor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDonorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null result breaks to the throw, with id left on the failing lookup. For example, if
    // spinCity is missing, the ten views before it were found, the thirteen after it are never
    // searched, and the message names spinCity.
    missingId: {
      id = R.id.btnAddNewDonor;
      AppCompatButton btnAddNewDonor = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewDonor == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etUserAge;
      EditText etUserAge = ViewBindings.findChildViewById(rootView, id);
      if (etUserAge == null) {
        break missingId;
      }

      id = R.id.etUserEmail;
      EditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etUserEmail == null) {
        break missingId;
      }

      id = R.id.etUserMobile;
      EditText etUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (etUserMobile == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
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

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.spinBGrp;
      // findChildViewById is generic, and the target class comes from the variable it is assigned
      // to. A view with this id that is not an AppCompatSpinner therefore throws
      // ClassCastException here, not the missing-view error.
      AppCompatSpinner spinBGrp = ViewBindings.findChildViewById(rootView, id);
      if (spinBGrp == null) {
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

      id = R.id.tILName;
      TextInputLayout tILName = ViewBindings.findChildViewById(rootView, id);
      if (tILName == null) {
        break missingId;
      }

      id = R.id.tILUserAge;
      TextInputLayout tILUserAge = ViewBindings.findChildViewById(rootView, id);
      if (tILUserAge == null) {
        break missingId;
      }

      id = R.id.tILUserEmail;
      TextInputLayout tILUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tILUserEmail == null) {
        break missingId;
      }

      id = R.id.tILUserMobile;
      TextInputLayout tILUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (tILUserMobile == null) {
        break missingId;
      }

      id = R.id.txtDonorBloodGroup;
      TextView txtDonorBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorBloodGroup == null) {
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

      id = R.id.txtRequiredFields;
      TextView txtRequiredFields = ViewBindings.findChildViewById(rootView, id);
      if (txtRequiredFields == null) {
        break missingId;
      }

      id = R.id.txtSelectFromContact;
      TextView txtSelectFromContact = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectFromContact == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Another root class passes every lookup and then throws
      // ClassCastException at this cast.
      return new FragmentNewDonorBinding((RelativeLayout) rootView, btnAddNewDonor, etName, etUserAge,
          etUserEmail, etUserMobile, imgLogo, llBGrp, llState, llTitle, spinBGrp, spinCity,
          spinDistrict, spinGender, spinState, tILName, tILUserAge, tILUserEmail, tILUserMobile,
          txtDonorBloodGroup, txtDonorCity, txtDonorDistrict, txtDonorState, txtRequiredFields,
          txtSelectFromContact);
    }
    // getResourceName converts the stored id into a package:id/entry name, so the thrown message
    // identifies which of the 24 lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
