/*
 * Wraps one inflated donation list item, a CardView root holding a gallery container, a zoomable
 * photo view, a Lottie animation and nineteen text views, so callers reach each child through a
 * typed final field instead of repeated lookups. Both inflate overloads end in bind, which looks
 * up every child by id under the root in a fixed order. bind stops at the first child it cannot
 * find and throws, naming that id. Fields are set once in the private constructor, so a binding
 * either holds all twenty-two child views and the root or is never created.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.chrisbanes.photoview.PhotoView;
import com.vallalio.donor.R;

/**
 * Instances exist only through bind, since the constructor is private, and hold the view
 * references for as long as the caller keeps the binding.
 */
public final class ListItemYourDonationsBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns it typed as CardView rather than
   * plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clGalleryImage;

  /**
   * PhotoView comes from the PhotoView library, an ImageView subclass that handles pinch-zoom and
   * pan gestures itself.
   */
  @NonNull
  public final PhotoView imgDonationImage;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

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
  public final TextView txtUploadDate;

  @NonNull
  public final TextView txtUserMobileNumber;

  @NonNull
  public final TextView txtUsername;

  private ListItemYourDonationsBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clGalleryImage, @NonNull PhotoView imgDonationImage,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView txtAdditionalDetails,
      @NonNull TextView txtBloodGroupType, @NonNull TextView txtCompletionTimestamp,
      @NonNull TextView txtContactPersonMobileNo, @NonNull TextView txtContactPersonName,
      @NonNull TextView txtHospitalName, @NonNull TextView txtPatientAge,
      @NonNull TextView txtPatientBloodGroup, @NonNull TextView txtPatientCity,
      @NonNull TextView txtPatientDistrict, @NonNull TextView txtPatientMobileNo,
      @NonNull TextView txtPatientName, @NonNull TextView txtPatientState,
      @NonNull TextView txtRequirementID, @NonNull TextView txtStatus,
      @NonNull TextView txtUnitsRequired, @NonNull TextView txtUploadDate,
      @NonNull TextView txtUserMobileNumber, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.clGalleryImage = clGalleryImage;
    this.imgDonationImage = imgDonationImage;
    this.lottieAnimationView = lottieAnimationView;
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
    this.txtUploadDate = txtUploadDate;
    this.txtUserMobileNumber = txtUserMobileNumber;
    this.txtUsername = txtUsername;
  }

  /**
   * The return type is narrowed from ViewBinding's View to CardView, so callers can use card
   * methods without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemYourDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied; list adapters should use the three-argument form with
    // the list as parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemYourDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the item root itself, not the parent.
    // The parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.list_item_your_donations, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share one path, so a layout missing any expected id fails here just as
    // it would for a view bound directly.
    return bind(root);
  }

  /**
   * rootView must be the CardView root of this layout. Children are searched beneath it with
   * ViewBindings.findChildViewById, and the first null result ends the search.
   */
  @NonNull
  public static ListItemYourDonationsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so the last looked-up id is reported.
    int id;
    missingId: {
      // Checks run in declaration order, so when several views are absent the error names the
      // earliest one. For example, if both txtStatus and txtUsername are missing, the message
      // names txtStatus.
      id = R.id.clGalleryImage;
      ConstraintLayout clGalleryImage = ViewBindings.findChildViewById(rootView, id);
      if (clGalleryImage == null) {
        break missingId;
      }

      id = R.id.imgDonationImage;
      PhotoView imgDonationImage = ViewBindings.findChildViewById(rootView, id);
      if (imgDonationImage == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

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

      id = R.id.txtUploadDate;
      TextView txtUploadDate = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadDate == null) {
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

      // This point is reached only when all twenty-two lookups succeeded. The cast throws
      // ClassCastException if rootView is not a CardView.
      return new ListItemYourDonationsBinding((CardView) rootView, clGalleryImage, imgDonationImage,
          lottieAnimationView, txtAdditionalDetails, txtBloodGroupType, txtCompletionTimestamp,
          txtContactPersonMobileNo, txtContactPersonName, txtHospitalName, txtPatientAge,
          txtPatientBloodGroup, txtPatientCity, txtPatientDistrict, txtPatientMobileNo,
          txtPatientName, txtPatientState, txtRequirementID, txtStatus, txtUnitsRequired,
          txtUploadDate, txtUserMobileNumber, txtUsername);
    }
    // Reached only through a break. getResourceName gives the package:type/name form, for example
    // com.vallalio.donor:id/txtStatus, which makes the failing id readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
