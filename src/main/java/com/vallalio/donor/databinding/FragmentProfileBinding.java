/*
 * Binds the fragment_profile layout to typed view references. inflate builds the view tree from
 * that layout resource and hands its root to bind. bind finds each required descendant by id and
 * passes them all, with the root cast to ScrollView, to the private constructor. A caller gets
 * either a fully populated instance or an exception, and no instance is ever built with a field
 * left unset. The fields point at views inside the tree returned by getRoot, and lookups run in a
 * fixed order that stops at the first missing id.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

/**
 * Instances hold references only; every field is assigned once in the constructor, so binding a
 * different tree means calling bind or inflate again.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; its static type is ScrollView because bind casts the root
   * it receives.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is non-null after construction, since bind only returns once every lookup
   * has succeeded; each field is filled from the R.id constant of the same name.
   */
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUserAge;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserWeight;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final LinearLayout llBGrp;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final AppCompatSpinner spinBGrp;

  @NonNull
  public final AppCompatSpinner spinCity;

  @NonNull
  public final AppCompatSpinner spinDistrict;

  @NonNull
  public final AppCompatSpinner spinGender;

  @NonNull
  public final AppCompatSpinner spinHealth;

  @NonNull
  public final AppCompatSpinner spinState;

  @NonNull
  public final TextInputLayout tILName;

  @NonNull
  public final TextInputLayout tILUserAge;

  @NonNull
  public final TextInputLayout tILUserEmail;

  @NonNull
  public final TextInputLayout tILUserWeight;

  @NonNull
  public final TextView txtCurrentLocation;

  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorCity;

  @NonNull
  public final TextView txtDonorDistrict;

  @NonNull
  public final TextView txtDonorHealth;

  @NonNull
  public final TextView txtDonorState;

  @NonNull
  public final TextView txtLastDonationDate;

  @NonNull
  public final TextView txtNextAvailableDonation;

  @NonNull
  public final TextView txtUserMobile;

  /**
   * Private, so bind is the only way to build an instance; it stores each argument without checks
   * and relies on bind having rejected every null lookup first.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnSave,
      @NonNull EditText etName, @NonNull EditText etUserAge, @NonNull EditText etUserEmail,
      @NonNull EditText etUserWeight, @NonNull ImageView imgUser, @NonNull LinearLayout llBGrp,
      @NonNull LinearLayout llProfile, @NonNull LinearLayout llState,
      @NonNull AppCompatSpinner spinBGrp, @NonNull AppCompatSpinner spinCity,
      @NonNull AppCompatSpinner spinDistrict, @NonNull AppCompatSpinner spinGender,
      @NonNull AppCompatSpinner spinHealth, @NonNull AppCompatSpinner spinState,
      @NonNull TextInputLayout tILName, @NonNull TextInputLayout tILUserAge,
      @NonNull TextInputLayout tILUserEmail, @NonNull TextInputLayout tILUserWeight,
      @NonNull TextView txtCurrentLocation, @NonNull TextView txtDonorBloodGroup,
      @NonNull TextView txtDonorCity, @NonNull TextView txtDonorDistrict,
      @NonNull TextView txtDonorHealth, @NonNull TextView txtDonorState,
      @NonNull TextView txtLastDonationDate, @NonNull TextView txtNextAvailableDonation,
      @NonNull TextView txtUserMobile) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etName = etName;
    this.etUserAge = etUserAge;
    this.etUserEmail = etUserEmail;
    this.etUserWeight = etUserWeight;
    this.imgUser = imgUser;
    this.llBGrp = llBGrp;
    this.llProfile = llProfile;
    this.llState = llState;
    this.spinBGrp = spinBGrp;
    this.spinCity = spinCity;
    this.spinDistrict = spinDistrict;
    this.spinGender = spinGender;
    this.spinHealth = spinHealth;
    this.spinState = spinState;
    this.tILName = tILName;
    this.tILUserAge = tILUserAge;
    this.tILUserEmail = tILUserEmail;
    this.tILUserWeight = tILUserWeight;
    this.txtCurrentLocation = txtCurrentLocation;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorDistrict = txtDonorDistrict;
    this.txtDonorHealth = txtDonorHealth;
    this.txtDonorState = txtDonorState;
    this.txtLastDonationDate = txtLastDonationDate;
    this.txtNextAvailableDonation = txtNextAvailableDonation;
    this.txtUserMobile = txtUserMobile;
  }

  /**
   * Narrows the View return type declared by ViewBinding to ScrollView, so callers can use
   * ScrollView methods on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the root's layout_ attributes
   * are not turned into LayoutParams.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching and attaches by hand afterwards, so the parent
   * still supplies LayoutParams for the root while the method binds over the layout root itself;
   * inflating with true would return the parent instead.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // attachToParent true requires a non-null parent; with a null parent this line throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already-inflated tree; rootView must be a ScrollView, otherwise the cast at
   * construction throws ClassCastException even after all lookups succeed.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block acts as a forward jump: a failed lookup breaks out with id still holding
    // the id that was searched for and skips all later lookups, while full success returns from
    // inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.btnSave;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id; its generic result is cast to the declared type at assignment, so a view of an
      // unrelated class under this id throws ClassCastException instead of breaking out.
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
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

      id = R.id.etUserWeight;
      EditText etUserWeight = ViewBindings.findChildViewById(rootView, id);
      if (etUserWeight == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.llBGrp;
      LinearLayout llBGrp = ViewBindings.findChildViewById(rootView, id);
      if (llBGrp == null) {
        break missingId;
      }

      id = R.id.llProfile;
      LinearLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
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

      id = R.id.spinHealth;
      AppCompatSpinner spinHealth = ViewBindings.findChildViewById(rootView, id);
      if (spinHealth == null) {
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

      id = R.id.tILUserWeight;
      TextInputLayout tILUserWeight = ViewBindings.findChildViewById(rootView, id);
      if (tILUserWeight == null) {
        break missingId;
      }

      // The nine TextView lookups below follow the same pattern; their order only decides which
      // missing id is reported when several are absent.
      id = R.id.txtCurrentLocation;
      TextView txtCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentLocation == null) {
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

      id = R.id.txtDonorHealth;
      TextView txtDonorHealth = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorHealth == null) {
        break missingId;
      }

      id = R.id.txtDonorState;
      TextView txtDonorState = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorState == null) {
        break missingId;
      }

      id = R.id.txtLastDonationDate;
      TextView txtLastDonationDate = ViewBindings.findChildViewById(rootView, id);
      if (txtLastDonationDate == null) {
        break missingId;
      }

      id = R.id.txtNextAvailableDonation;
      TextView txtNextAvailableDonation = ViewBindings.findChildViewById(rootView, id);
      if (txtNextAvailableDonation == null) {
        break missingId;
      }

      // Last of 28 lookups; reaching the return below means every required view was found.
      id = R.id.txtUserMobile;
      TextView txtUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobile == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many share a type, such
      // as nine TextViews and six spinners, so a swap would still compile yet wire a field to the
      // wrong view.
      return new FragmentProfileBinding((ScrollView) rootView, btnSave, etName, etUserAge,
          etUserEmail, etUserWeight, imgUser, llBGrp, llProfile, llState, spinBGrp, spinCity,
          spinDistrict, spinGender, spinHealth, spinState, tILName, tILUserAge, tILUserEmail,
          tILUserWeight, txtCurrentLocation, txtDonorBloodGroup, txtDonorCity, txtDonorDistrict,
          txtDonorHealth, txtDonorState, txtLastDonationDate, txtNextAvailableDonation,
          txtUserMobile);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, so a missing etName yields a message ending in id/etName; the local String shares
    // the label's name, which Java allows because labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
