/*
 * Binds the views of the fragment_upload_donation_image layout into one holder of typed, non-null
 * references. The two inflate methods turn the layout resource into a view tree and pass its root
 * to bind. bind looks up sixteen child views by id in a fixed order and builds the object through
 * the private constructor only after every lookup succeeds. A missing view makes bind throw a
 * NullPointerException that names the first absent id, so callers can use the fields without null
 * checks once they have an instance.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

public final class FragmentUploadDonationImageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ScrollView because bind casts the root
   * view to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the child that bind found under its own id. None can be null once an
   * instance exists, because bind refuses to build one otherwise.
   */
  @NonNull
  public final FloatingActionButton btnChangeImage;

  @NonNull
  public final AppCompatButton btnSearchDonor;

  @NonNull
  public final AppCompatButton btnUploadImage;

  @NonNull
  public final EditText etDonorMobileNumber;

  @NonNull
  public final PhotoView imgDonationImage;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSpinner spinCity;

  @NonNull
  public final AppCompatSpinner spinState;

  @NonNull
  public final TextInputLayout tilDonorMobileNumber;

  @NonNull
  public final TextView txtDonationDate;

  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorCity;

  @NonNull
  public final TextView txtDonorName;

  @NonNull
  public final TextView txtDonorState;

  @NonNull
  public final TextView txtSelectFromContact;

  /**
   * Private, so instances come only from bind after every lookup has passed; it stores its
   * arguments without checking them.
   */
  private FragmentUploadDonationImageBinding(@NonNull ScrollView rootView,
      @NonNull FloatingActionButton btnChangeImage, @NonNull AppCompatButton btnSearchDonor,
      @NonNull AppCompatButton btnUploadImage, @NonNull EditText etDonorMobileNumber,
      @NonNull PhotoView imgDonationImage, @NonNull LinearLayout linearLayout4,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSpinner spinCity,
      @NonNull AppCompatSpinner spinState, @NonNull TextInputLayout tilDonorMobileNumber,
      @NonNull TextView txtDonationDate, @NonNull TextView txtDonorBloodGroup,
      @NonNull TextView txtDonorCity, @NonNull TextView txtDonorName, @NonNull TextView txtDonorState,
      @NonNull TextView txtSelectFromContact) {
    this.rootView = rootView;
    this.btnChangeImage = btnChangeImage;
    this.btnSearchDonor = btnSearchDonor;
    this.btnUploadImage = btnUploadImage;
    this.etDonorMobileNumber = etDonorMobileNumber;
    this.imgDonationImage = imgDonationImage;
    this.linearLayout4 = linearLayout4;
    this.progressBar = progressBar;
    this.spinCity = spinCity;
    this.spinState = spinState;
    this.tilDonorMobileNumber = tilDonorMobileNumber;
    this.txtDonationDate = txtDonationDate;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorName = txtDonorName;
    this.txtDonorState = txtDonorState;
    this.txtSelectFromContact = txtSelectFromContact;
  }

  /**
   * Returns the ScrollView stored at construction, which is the top of the bound tree.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout attributes get no parent
   * to resolve against and the caller must add the root to a container.
   */
  @NonNull
  public static FragmentUploadDonationImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadDonationImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Passing false
    // stops it attaching here, and attachment is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_upload_donation_image, parent, false);
    // When attachToParent is true, parent must be non-null, since the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing view throws when the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * rootView's descendants must contain every required id. findChildViewById searches only below
   * rootView, never rootView itself.
   */
  @NonNull
  public static FragmentUploadDonationImageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks out, id still
    // holds that view's id.
    missingId: {
      // Lookups run in field-name order. If both spinCity and txtDonorName were missing, spinCity
      // is checked first and is the one named in the exception.
      id = R.id.btnChangeImage;
      FloatingActionButton btnChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeImage == null) {
        break missingId;
      }

      id = R.id.btnSearchDonor;
      AppCompatButton btnSearchDonor = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonor == null) {
        break missingId;
      }

      id = R.id.btnUploadImage;
      AppCompatButton btnUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage == null) {
        break missingId;
      }

      id = R.id.etDonorMobileNumber;
      EditText etDonorMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDonorMobileNumber == null) {
        break missingId;
      }

      id = R.id.imgDonationImage;
      PhotoView imgDonationImage = ViewBindings.findChildViewById(rootView, id);
      if (imgDonationImage == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinCity;
      AppCompatSpinner spinCity = ViewBindings.findChildViewById(rootView, id);
      if (spinCity == null) {
        break missingId;
      }

      id = R.id.spinState;
      AppCompatSpinner spinState = ViewBindings.findChildViewById(rootView, id);
      if (spinState == null) {
        break missingId;
      }

      id = R.id.tilDonorMobileNumber;
      TextInputLayout tilDonorMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilDonorMobileNumber == null) {
        break missingId;
      }

      id = R.id.txtDonationDate;
      TextView txtDonationDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDonationDate == null) {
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

      id = R.id.txtDonorName;
      TextView txtDonorName = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorName == null) {
        break missingId;
      }

      id = R.id.txtDonorState;
      TextView txtDonorState = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorState == null) {
        break missingId;
      }

      id = R.id.txtSelectFromContact;
      TextView txtSelectFromContact = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectFromContact == null) {
        break missingId;
      }

      // The cast comes only after all sixteen lookups pass. A root that is not a ScrollView then
      // fails with a ClassCastException rather than the missing-view message.
      return new FragmentUploadDonationImageBinding((ScrollView) rootView, btnChangeImage,
          btnSearchDonor, btnUploadImage, etDonorMobileNumber, imgDonationImage, linearLayout4,
          progressBar, spinCity, spinState, tilDonorMobileNumber, txtDonationDate,
          txtDonorBloodGroup, txtDonorCity, txtDonorName, txtDonorState, txtSelectFromContact);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
