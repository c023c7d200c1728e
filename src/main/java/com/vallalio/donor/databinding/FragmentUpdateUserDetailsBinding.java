/*
 * Binds the fragment_update_user_details layout's views to typed fields so a fragment can reach
 * its inputs, spinners, labels and buttons without calling findViewById itself. The inflate
 * methods inflate the layout and pass its root to bind; bind can also be called on a view the
 * caller already holds. bind checks 32 required child IDs one after another in a fixed order and
 * constructs the object only when every one resolves. At the first ID that does not resolve, it
 * stops and throws with that ID's resource name, so each layout variant must contain all 32 views.
 * The resulting fields are final, so a binding describes one inflated view tree for its whole
 * life.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Holds the root ScrollView plus 32 view references. The private constructor leaves the static
 * factories as the only way to create one, and every field they set is checked non-null
 * beforehand.
 */
public final class FragmentUpdateUserDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The two buttons are looked up first in bind, so a layout without either fails before any other
   * view is checked.
   */
  @NonNull
  public final AppCompatButton btnSearchDonor;

  @NonNull
  public final AppCompatButton btnUpdateUserDetails;

  /**
   * The five EditText fields are found by their own IDs, separately from the TextInputLayout
   * fields further down. Callers therefore hold two independent references per input rather than
   * deriving one from the other.
   */
  @NonNull
  public final EditText etDonorMobileNumber;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUserAge;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserWeight;

  /**
   * Declared as an ImageView, so findChildViewById must return a view of that type or a subclass;
   * anything else fails at the assignment in bind with ClassCastException rather than with the
   * missing-view message.
   */
  @NonNull
  public final ImageView imgUser;

  /**
   * The three LinearLayout fields are containers; they are bound like any other view and are
   * checked right after imgUser.
   */
  @NonNull
  public final LinearLayout llBGrp;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final LinearLayout llState;

  /**
   * A single ProgressBar shared by the whole screen; bind checks it between the layouts and the
   * spinners.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The six AppCompatSpinner fields are looked up consecutively in bind, from spinBGrp through
   * spinState, so a missing spinner is reported before any TextInputLayout or TextView is checked.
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
  public final AppCompatSpinner spinHealth;

  @NonNull
  public final AppCompatSpinner spinState;

  /**
   * TextInputLayout comes from the Material library, so the layout must use that class or a
   * subclass for these five IDs, or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final TextInputLayout tILName;

  @NonNull
  public final TextInputLayout tILUserAge;

  @NonNull
  public final TextInputLayout tILUserEmail;

  @NonNull
  public final TextInputLayout tILUserWeight;

  @NonNull
  public final TextInputLayout tilDonorMobileNumber;

  /**
   * The nine TextView fields are checked last in bind; if any earlier view is absent, these
   * lookups never run.
   */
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
  public final TextView txtSelectFromContact;

  @NonNull
  public final TextView txtUserMobile;

  /**
   * Parameter order matches the single call in bind, and each value is stored as given with no
   * copying or checks of its own.
   */
  private FragmentUpdateUserDetailsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnSearchDonor, @NonNull AppCompatButton btnUpdateUserDetails,
      @NonNull EditText etDonorMobileNumber, @NonNull EditText etName, @NonNull EditText etUserAge,
      @NonNull EditText etUserEmail, @NonNull EditText etUserWeight, @NonNull ImageView imgUser,
      @NonNull LinearLayout llBGrp, @NonNull LinearLayout llProfile, @NonNull LinearLayout llState,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSpinner spinBGrp,
      @NonNull AppCompatSpinner spinCity, @NonNull AppCompatSpinner spinDistrict,
      @NonNull AppCompatSpinner spinGender, @NonNull AppCompatSpinner spinHealth,
      @NonNull AppCompatSpinner spinState, @NonNull TextInputLayout tILName,
      @NonNull TextInputLayout tILUserAge, @NonNull TextInputLayout tILUserEmail,
      @NonNull TextInputLayout tILUserWeight, @NonNull TextInputLayout tilDonorMobileNumber,
      @NonNull TextView txtDonorBloodGroup, @NonNull TextView txtDonorCity,
      @NonNull TextView txtDonorDistrict, @NonNull TextView txtDonorHealth,
      @NonNull TextView txtDonorState, @NonNull TextView txtLastDonationDate,
      @NonNull TextView txtNextAvailableDonation, @NonNull TextView txtSelectFromContact,
      @NonNull TextView txtUserMobile) {
    this.rootView = rootView;
    this.btnSearchDonor = btnSearchDonor;
    this.btnUpdateUserDetails = btnUpdateUserDetails;
    this.etDonorMobileNumber = etDonorMobileNumber;
    this.etName = etName;
    this.etUserAge = etUserAge;
    this.etUserEmail = etUserEmail;
    this.etUserWeight = etUserWeight;
    this.imgUser = imgUser;
    this.llBGrp = llBGrp;
    this.llProfile = llProfile;
    this.llState = llState;
    this.progressBar = progressBar;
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
    this.tilDonorMobileNumber = tilDonorMobileNumber;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorDistrict = txtDonorDistrict;
    this.txtDonorHealth = txtDonorHealth;
    this.txtDonorState = txtDonorState;
    this.txtLastDonationDate = txtLastDonationDate;
    this.txtNextAvailableDonation = txtNextAvailableDonation;
    this.txtSelectFromContact = txtSelectFromContact;
    this.txtUserMobile = txtUserMobile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received; it is the view a fragment should return as
    // its content.
    return rootView;
  }

  @NonNull
  public static FragmentUpdateUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params; a true
    // attachToParent with a null parent would make the addView call below throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_update_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the same root is bound, so getRoot returns the view
    // that was inflated here.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView and returns a binding, or throws
   * NullPointerException naming the first absent ID. rootView itself must be a ScrollView because
   * of the cast at the end, and the lookups search rootView's descendants, not rootView itself.
   */
  @NonNull
  public static FragmentUpdateUserDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when a break happens id still names the view that
      // was not found.
      id = R.id.btnSearchDonor;
      AppCompatButton btnSearchDonor = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonor == null) {
        break missingId;
      }

      id = R.id.btnUpdateUserDetails;
      AppCompatButton btnUpdateUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateUserDetails == null) {
        break missingId;
      }

      // The EditText lookups start here; a layout that renames one of them stops the whole bind at
      // that point.
      id = R.id.etDonorMobileNumber;
      EditText etDonorMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDonorMobileNumber == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // From here to spinState the checks run in declaration order, matching the field list above.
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

      // These IDs are distinct from the EditText IDs, so a layout that keeps an EditText but drops
      // its surrounding TextInputLayout still fails here.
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

      id = R.id.tilDonorMobileNumber;
      TextInputLayout tilDonorMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilDonorMobileNumber == null) {
        break missingId;
      }

      // Last group of checks; reaching this point means all 23 earlier views were found.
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

      id = R.id.txtSelectFromContact;
      TextView txtSelectFromContact = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectFromContact == null) {
        break missingId;
      }

      // Final lookup; only if this also succeeds does control reach the constructor call instead
      // of falling out of the block.
      id = R.id.txtUserMobile;
      TextView txtUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobile == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all lookups pass, so a layout with the wrong root
      // type but every child present fails with ClassCastException rather than the missing-view
      // message.
      return new FragmentUpdateUserDetailsBinding((ScrollView) rootView, btnSearchDonor,
          btnUpdateUserDetails, etDonorMobileNumber, etName, etUserAge, etUserEmail, etUserWeight,
          imgUser, llBGrp, llProfile, llState, progressBar, spinBGrp, spinCity, spinDistrict,
          spinGender, spinHealth, spinState, tILName, tILUserAge, tILUserEmail, tILUserWeight,
          tilDonorMobileNumber, txtDonorBloodGroup, txtDonorCity, txtDonorDistrict, txtDonorHealth,
          txtDonorState, txtLastDonationDate, txtNextAvailableDonation, txtSelectFromContact,
          txtUserMobile);
    }
    // Only the first failure is reported: if a layout lacked both etName and spinCity, the message
    // names etName alone, because the block is left before spinCity is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
