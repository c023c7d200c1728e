/*
 * Binds the views of the fragment_upload_image layout into one object with a typed, non-null field
 * per required child. inflate builds the view tree from the layout resource, optionally adds it to
 * a parent, and hands the root to bind. bind resolves twenty child ids one after another and
 * constructs the holder only when all are found. Otherwise it throws a NullPointerException
 * carrying the name of the first id that did not resolve. Nothing is configured on the views; the
 * object only gathers references, so listeners, adapters and text are left to the caller.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

public final class FragmentUploadImageBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot; bind casts the given root view to ScrollView before
   * storing it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is assigned once by the constructor from a successful lookup, so each is
   * non-null for the life of the instance.
   */
  @NonNull
  public final FloatingActionButton btnChangeImage;

  @NonNull
  public final AppCompatButton btnLoadData;

  @NonNull
  public final AppCompatButton btnSearchDonor;

  @NonNull
  public final AppCompatButton btnUploadImage;

  @NonNull
  public final EditText etContactPersonMobileNo;

  @NonNull
  public final EditText etDonorMobileNumber;

  @NonNull
  public final PhotoView imgDonationImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The RecyclerView is stored as found. No adapter or layout manager is set here, so the caller
   * must provide them before it can show items.
   */
  @NonNull
  public final RecyclerView recyclerViewRequirementIDs;

  /**
   * No refresh listener is attached here; the SwipeRefreshLayout is only located by id like the
   * other children.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextInputLayout tilContactPersonMobileNo;

  @NonNull
  public final TextInputLayout tilDonorMobileNumber;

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

  @NonNull
  public final TextView txtSelectFromContact;

  /**
   * txtSelectFromContact2 uses a separate id from txtSelectFromContact. Both are required, and
   * either one missing stops bind.
   */
  @NonNull
  public final TextView txtSelectFromContact2;

  @NonNull
  public final TextView txtSelectRequirement;

  /**
   * Private, so an instance can only come from bind, once all twenty views have been found. The
   * constructor itself does no checking.
   */
  private FragmentUploadImageBinding(@NonNull ScrollView rootView,
      @NonNull FloatingActionButton btnChangeImage, @NonNull AppCompatButton btnLoadData,
      @NonNull AppCompatButton btnSearchDonor, @NonNull AppCompatButton btnUploadImage,
      @NonNull EditText etContactPersonMobileNo, @NonNull EditText etDonorMobileNumber,
      @NonNull PhotoView imgDonationImage, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewRequirementIDs, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextInputLayout tilContactPersonMobileNo,
      @NonNull TextInputLayout tilDonorMobileNumber, @NonNull TextView txtDonationDate,
      @NonNull TextView txtPatientBloodGroup, @NonNull TextView txtPatientCity,
      @NonNull TextView txtPatientName, @NonNull TextView txtRequirementID,
      @NonNull TextView txtSelectFromContact, @NonNull TextView txtSelectFromContact2,
      @NonNull TextView txtSelectRequirement) {
    this.rootView = rootView;
    this.btnChangeImage = btnChangeImage;
    this.btnLoadData = btnLoadData;
    this.btnSearchDonor = btnSearchDonor;
    this.btnUploadImage = btnUploadImage;
    this.etContactPersonMobileNo = etContactPersonMobileNo;
    this.etDonorMobileNumber = etDonorMobileNumber;
    this.imgDonationImage = imgDonationImage;
    this.progressBar = progressBar;
    this.recyclerViewRequirementIDs = recyclerViewRequirementIDs;
    this.swipeRefresh = swipeRefresh;
    this.tilContactPersonMobileNo = tilContactPersonMobileNo;
    this.tilDonorMobileNumber = tilDonorMobileNumber;
    this.txtDonationDate = txtDonationDate;
    this.txtPatientBloodGroup = txtPatientBloodGroup;
    this.txtPatientCity = txtPatientCity;
    this.txtPatientName = txtPatientName;
    this.txtRequirementID = txtRequirementID;
    this.txtSelectFromContact = txtSelectFromContact;
    this.txtSelectFromContact2 = txtSelectFromContact2;
    this.txtSelectRequirement = txtSelectRequirement;
  }

  /**
   * Returns the same ScrollView reference on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, leaving the returned
   * root unattached.
   */
  @NonNull
  public static FragmentUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The parent serves only to supply layout
    // params for the root, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_upload_image, parent, false);
    // A true flag with a null parent cannot work, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a lookup failure surfaces after the root has already
    // been added.
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds all required ids, whether it came from inflate or from
   * an existing view tree. The root itself is not searched.
   */
  @NonNull
  public static FragmentUploadImageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block gives one shared exit for every failed lookup. Only a full pass reaches
    // the return inside it.
    missingId: {
      // Lookups run in field-name order and stop at the first null. With btnLoadData and
      // txtPatientName both absent, the exception names btnLoadData.
      id = R.id.btnChangeImage;
      FloatingActionButton btnChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeImage == null) {
        break missingId;
      }

      id = R.id.btnLoadData;
      AppCompatButton btnLoadData = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadData == null) {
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

      id = R.id.etContactPersonMobileNo;
      EditText etContactPersonMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (etContactPersonMobileNo == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewRequirementIDs;
      RecyclerView recyclerViewRequirementIDs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRequirementIDs == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tilContactPersonMobileNo;
      TextInputLayout tilContactPersonMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (tilContactPersonMobileNo == null) {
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

      id = R.id.txtSelectRequirement;
      TextView txtSelectRequirement = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectRequirement == null) {
        break missingId;
      }

      // The ScrollView cast is reached only once all twenty lookups succeed. A root of another
      // type then raises ClassCastException instead of the missing-view error.
      return new FragmentUploadImageBinding((ScrollView) rootView, btnChangeImage, btnLoadData,
          btnSearchDonor, btnUploadImage, etContactPersonMobileNo, etDonorMobileNumber,
          imgDonationImage, progressBar, recyclerViewRequirementIDs, swipeRefresh,
          tilContactPersonMobileNo, tilDonorMobileNumber, txtDonationDate, txtPatientBloodGroup,
          txtPatientCity, txtPatientName, txtRequirementID, txtSelectFromContact,
          txtSelectFromContact2, txtSelectRequirement);
    }
    // id still holds the value set just before the failing lookup. getResourceName expands it to
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
