/*
 * Holds typed references to the views of the fragment_dashboard layout so callers do not repeat id
 * lookups. A caller either inflates the layout through one of the two inflate overloads or passes
 * an already inflated root to bind. Both routes end in bind, which looks up all twenty-eight child
 * views by id and passes them, with the root, to the private constructor. If any required view is
 * absent, bind stops at the first one, turns its numeric id into a resource name and throws, so a
 * returned binding never holds a null reference. Every reference is final once set, and getRoot
 * hands out the root LinearLayout.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot; every
 * field below is set once in the constructor and is non-null for any instance bind returns.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; bind casts the view it is given to this type, so a
   * layout whose top element is another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Buttons are held as the concrete AppCompatButton type, so callers use its API without casting;
   * the layout must declare a matching class, or the typed assignment in bind fails.
   */
  @NonNull
  public final AppCompatButton btnAdminPanel;

  @NonNull
  public final AppCompatButton btnBloodRequirement;

  @NonNull
  public final AppCompatButton btnCompletedRequirements;

  @NonNull
  public final AppCompatButton btnCurrentRequirements;

  @NonNull
  public final AppCompatButton btnProfile;

  @NonNull
  public final AppCompatButton btnSearchDonors;

  @NonNull
  public final ConstraintLayout constraintLayoutAboutUs;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llDonorDetails;

  /**
   * Typed as SwitchCompat, so its checked state and listener are reachable directly from this
   * field.
   */
  @NonNull
  public final SwitchCompat switchAvailable;

  @NonNull
  public final TextView txtAvailable;

  @NonNull
  public final TextView txtDecision;

  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorCity;

  @NonNull
  public final TextView txtDonorDistrict;

  @NonNull
  public final TextView txtDonorEmail;

  @NonNull
  public final TextView txtDonorHealth;

  @NonNull
  public final TextView txtDonorId;

  @NonNull
  public final TextView txtDonorMobileNumber;

  @NonNull
  public final TextView txtDonorName;

  @NonNull
  public final TextView txtDonorState;

  @NonNull
  public final TextView txtEstablishedLocation;

  @NonNull
  public final TextView txtHowToUseApp;

  @NonNull
  public final TextView txtNewVersionAvailable;

  @NonNull
  public final TextView txtRegNo;

  @NonNull
  public final TextView txtVersionName;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view10;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; many parameters share the TextView type, so a swapped argument in bind would still
   * compile and silently bind the wrong view.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAdminPanel, @NonNull AppCompatButton btnBloodRequirement,
      @NonNull AppCompatButton btnCompletedRequirements,
      @NonNull AppCompatButton btnCurrentRequirements, @NonNull AppCompatButton btnProfile,
      @NonNull AppCompatButton btnSearchDonors,
      @NonNull ConstraintLayout constraintLayoutAboutUs, @NonNull ImageView imgLogo,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout llDonorDetails,
      @NonNull SwitchCompat switchAvailable, @NonNull TextView txtAvailable,
      @NonNull TextView txtDecision, @NonNull TextView txtDonorBloodGroup,
      @NonNull TextView txtDonorCity, @NonNull TextView txtDonorDistrict,
      @NonNull TextView txtDonorEmail, @NonNull TextView txtDonorHealth,
      @NonNull TextView txtDonorId, @NonNull TextView txtDonorMobileNumber,
      @NonNull TextView txtDonorName, @NonNull TextView txtDonorState,
      @NonNull TextView txtEstablishedLocation, @NonNull TextView txtHowToUseApp,
      @NonNull TextView txtNewVersionAvailable, @NonNull TextView txtRegNo,
      @NonNull TextView txtVersionName, @NonNull View view10) {
    this.rootView = rootView;
    this.btnAdminPanel = btnAdminPanel;
    this.btnBloodRequirement = btnBloodRequirement;
    this.btnCompletedRequirements = btnCompletedRequirements;
    this.btnCurrentRequirements = btnCurrentRequirements;
    this.btnProfile = btnProfile;
    this.btnSearchDonors = btnSearchDonors;
    this.constraintLayoutAboutUs = constraintLayoutAboutUs;
    this.imgLogo = imgLogo;
    this.linearLayout2 = linearLayout2;
    this.llDonorDetails = llDonorDetails;
    this.switchAvailable = switchAvailable;
    this.txtAvailable = txtAvailable;
    this.txtDecision = txtDecision;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorDistrict = txtDonorDistrict;
    this.txtDonorEmail = txtDonorEmail;
    this.txtDonorHealth = txtDonorHealth;
    this.txtDonorId = txtDonorId;
    this.txtDonorMobileNumber = txtDonorMobileNumber;
    this.txtDonorName = txtDonorName;
    this.txtDonorState = txtDonorState;
    this.txtEstablishedLocation = txtEstablishedLocation;
    this.txtHowToUseApp = txtHowToUseApp;
    this.txtNewVersionAvailable = txtNewVersionAvailable;
    this.txtRegNo = txtRegNo;
    this.txtVersionName = txtVersionName;
    this.view10 = view10;
  }

  /**
   * Returns the same root instance on every call, namely the view that inflate created or that was
   * passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the root's own layout_ attributes get no parent to
   * build layout parameters from.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, while
    // attachment is always false; with true the inflater would return the parent instead of the
    // new root, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // Attachment is done by hand after inflation; a true flag requires a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so fresh trees and existing trees go through the same
    // lookups and the same missing-view check.
    return bind(root);
  }

  /**
   * rootView must be the top element of this layout: the lookups search only the views beneath it,
   * and the final cast expects a LinearLayout.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the labeled block with its id.
    int id;
    // Lookups run in the order written, so when two views are missing only the first is reported;
    // with txtDonorCity and view10 both absent, the message names txtDonorCity.
    missingId: {
      id = R.id.btnAdminPanel;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id; the result is cast to the declared type at assignment, so a
      // view of another class throws ClassCastException here.
      AppCompatButton btnAdminPanel = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminPanel == null) {
        break missingId;
      }

      id = R.id.btnBloodRequirement;
      AppCompatButton btnBloodRequirement = ViewBindings.findChildViewById(rootView, id);
      if (btnBloodRequirement == null) {
        break missingId;
      }

      id = R.id.btnCompletedRequirements;
      AppCompatButton btnCompletedRequirements = ViewBindings.findChildViewById(rootView, id);
      if (btnCompletedRequirements == null) {
        break missingId;
      }

      id = R.id.btnCurrentRequirements;
      AppCompatButton btnCurrentRequirements = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentRequirements == null) {
        break missingId;
      }

      id = R.id.btnProfile;
      AppCompatButton btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.btnSearchDonors;
      AppCompatButton btnSearchDonors = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonors == null) {
        break missingId;
      }

      id = R.id.constraintLayoutAboutUs;
      ConstraintLayout constraintLayoutAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAboutUs == null) {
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

      id = R.id.llDonorDetails;
      LinearLayout llDonorDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDonorDetails == null) {
        break missingId;
      }

      id = R.id.switchAvailable;
      SwitchCompat switchAvailable = ViewBindings.findChildViewById(rootView, id);
      if (switchAvailable == null) {
        break missingId;
      }

      id = R.id.txtAvailable;
      TextView txtAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtAvailable == null) {
        break missingId;
      }

      id = R.id.txtDecision;
      TextView txtDecision = ViewBindings.findChildViewById(rootView, id);
      if (txtDecision == null) {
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

      id = R.id.txtDonorEmail;
      TextView txtDonorEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorEmail == null) {
        break missingId;
      }

      id = R.id.txtDonorHealth;
      TextView txtDonorHealth = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorHealth == null) {
        break missingId;
      }

      id = R.id.txtDonorId;
      TextView txtDonorId = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorId == null) {
        break missingId;
      }

      id = R.id.txtDonorMobileNumber;
      TextView txtDonorMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorMobileNumber == null) {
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

      id = R.id.txtEstablishedLocation;
      TextView txtEstablishedLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtEstablishedLocation == null) {
        break missingId;
      }

      id = R.id.txtHowToUseApp;
      TextView txtHowToUseApp = ViewBindings.findChildViewById(rootView, id);
      if (txtHowToUseApp == null) {
        break missingId;
      }

      id = R.id.txtNewVersionAvailable;
      TextView txtNewVersionAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtNewVersionAvailable == null) {
        break missingId;
      }

      id = R.id.txtRegNo;
      TextView txtRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtRegNo == null) {
        break missingId;
      }

      id = R.id.txtVersionName;
      TextView txtVersionName = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionName == null) {
        break missingId;
      }

      id = R.id.view10;
      // Last lookup; passing its check means all twenty-eight lookups found their views.
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      // All arguments are known to be non-null here; their order must match the constructor's
      // parameter list.
      return new FragmentDashboardBinding((LinearLayout) rootView, btnAdminPanel,
          btnBloodRequirement, btnCompletedRequirements, btnCurrentRequirements, btnProfile,
          btnSearchDonors, constraintLayoutAboutUs, imgLogo, linearLayout2, llDonorDetails,
          switchAvailable, txtAvailable, txtDecision, txtDonorBloodGroup, txtDonorCity,
          txtDonorDistrict, txtDonorEmail, txtDonorHealth, txtDonorId, txtDonorMobileNumber,
          txtDonorName, txtDonorState, txtEstablishedLocation, txtHowToUseApp,
          txtNewVersionAvailable, txtRegNo, txtVersionName, view10);
    }
    // Reached only through a break, when id holds the failed lookup; getResourceName turns that
    // number into its package:type/entry name, so the message points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying that resource name, so a caller that catches it can
    // read from the message which view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
