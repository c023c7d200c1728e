/*
 * Gives typed, final references to the buttons, switch, logo and labels of the
 * fragment_admin_panel layout. An instance is made either by inflate, which builds the tree from
 * the layout and passes its root on, or by bind on a tree that already exists. bind checks each
 * required view in a fixed order and builds the object only when all of them are found. Otherwise
 * it throws, naming the first missing id. Unlike the other bindings here, it has no nested
 * binding; every field is a plain view found directly under the root.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

/**
 * Every public field is final and set once by the constructor, so a caller keeps the same view
 * references for as long as it holds this object.
 */
public final class FragmentAdminPanelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnAddDeleteAdmins;

  @NonNull
  public final AppCompatButton btnAddDonors;

  @NonNull
  public final AppCompatButton btnAddVoluntaryDonationImage;

  @NonNull
  public final AppCompatButton btnBroadcastMessages;

  @NonNull
  public final AppCompatButton btnCompletedRequirements;

  @NonNull
  public final AppCompatButton btnCurrentRequirementsInIndia;

  @NonNull
  public final AppCompatButton btnCurrentRequirementsInYourState;

  @NonNull
  public final AppCompatButton btnDeleteUsers;

  @NonNull
  public final AppCompatButton btnFailedRequirementsInIndia;

  @NonNull
  public final AppCompatButton btnReportedUsers;

  @NonNull
  public final AppCompatButton btnSearchDonors;

  @NonNull
  public final AppCompatButton btnUpdateUserDetails;

  @NonNull
  public final AppCompatButton btnVolunteers;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final SwitchCompat switchVisibleAsAdmin;

  @NonNull
  public final TextView txtDecision;

  @NonNull
  public final TextView txtEditor;

  @NonNull
  public final TextView txtVisibleAsAdmin;

  /**
   * Private so that bind is the only path to an instance; it passes the arguments in the same
   * order as the lookups, after all of them have returned views.
   */
  private FragmentAdminPanelBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnAddDeleteAdmins, @NonNull AppCompatButton btnAddDonors,
      @NonNull AppCompatButton btnAddVoluntaryDonationImage,
      @NonNull AppCompatButton btnBroadcastMessages,
      @NonNull AppCompatButton btnCompletedRequirements,
      @NonNull AppCompatButton btnCurrentRequirementsInIndia,
      @NonNull AppCompatButton btnCurrentRequirementsInYourState,
      @NonNull AppCompatButton btnDeleteUsers, @NonNull AppCompatButton btnFailedRequirementsInIndia,
      @NonNull AppCompatButton btnReportedUsers, @NonNull AppCompatButton btnSearchDonors,
      @NonNull AppCompatButton btnUpdateUserDetails, @NonNull AppCompatButton btnVolunteers,
      @NonNull ImageView imgLogo, @NonNull LinearLayout linearLayout2,
      @NonNull SwitchCompat switchVisibleAsAdmin, @NonNull TextView txtDecision,
      @NonNull TextView txtEditor, @NonNull TextView txtVisibleAsAdmin) {
    this.rootView = rootView;
    this.btnAddDeleteAdmins = btnAddDeleteAdmins;
    this.btnAddDonors = btnAddDonors;
    this.btnAddVoluntaryDonationImage = btnAddVoluntaryDonationImage;
    this.btnBroadcastMessages = btnBroadcastMessages;
    this.btnCompletedRequirements = btnCompletedRequirements;
    this.btnCurrentRequirementsInIndia = btnCurrentRequirementsInIndia;
    this.btnCurrentRequirementsInYourState = btnCurrentRequirementsInYourState;
    this.btnDeleteUsers = btnDeleteUsers;
    this.btnFailedRequirementsInIndia = btnFailedRequirementsInIndia;
    this.btnReportedUsers = btnReportedUsers;
    this.btnSearchDonors = btnSearchDonors;
    this.btnUpdateUserDetails = btnUpdateUserDetails;
    this.btnVolunteers = btnVolunteers;
    this.imgLogo = imgLogo;
    this.linearLayout2 = linearLayout2;
    this.switchVisibleAsAdmin = switchVisibleAsAdmin;
    this.txtDecision = txtDecision;
    this.txtEditor = txtEditor;
    this.txtVisibleAsAdmin = txtVisibleAsAdmin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, without any lookup; it is the view a
    // fragment would hand back as its content.
    return rootView;
  }

  @NonNull
  public static FragmentAdminPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is left
    // detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot whatever attachToParent is, so inflate returns the root view
    // rather than the parent. Attaching is then done by hand with addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_admin_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run top to bottom, and the first null ends the block. For example, if both
    // btnDeleteUsers and imgLogo are missing, only btnDeleteUsers is reported, because it is
    // checked first.
    missingId: {
      id = R.id.btnAddDeleteAdmins;
      // Each lookup is typed by its variable through the generic return. A view under this id that
      // is not an AppCompatButton throws ClassCastException at the assignment, not a missing-view
      // error.
      AppCompatButton btnAddDeleteAdmins = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDeleteAdmins == null) {
        break missingId;
      }

      id = R.id.btnAddDonors;
      AppCompatButton btnAddDonors = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDonors == null) {
        break missingId;
      }

      id = R.id.btnAddVoluntaryDonationImage;
      AppCompatButton btnAddVoluntaryDonationImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddVoluntaryDonationImage == null) {
        break missingId;
      }

      id = R.id.btnBroadcastMessages;
      AppCompatButton btnBroadcastMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcastMessages == null) {
        break missingId;
      }

      id = R.id.btnCompletedRequirements;
      AppCompatButton btnCompletedRequirements = ViewBindings.findChildViewById(rootView, id);
      if (btnCompletedRequirements == null) {
        break missingId;
      }

      id = R.id.btnCurrentRequirementsInIndia;
      AppCompatButton btnCurrentRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.btnCurrentRequirementsInYourState;
      AppCompatButton btnCurrentRequirementsInYourState = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentRequirementsInYourState == null) {
        break missingId;
      }

      id = R.id.btnDeleteUsers;
      AppCompatButton btnDeleteUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteUsers == null) {
        break missingId;
      }

      id = R.id.btnFailedRequirementsInIndia;
      AppCompatButton btnFailedRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (btnFailedRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.btnReportedUsers;
      AppCompatButton btnReportedUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnReportedUsers == null) {
        break missingId;
      }

      id = R.id.btnSearchDonors;
      AppCompatButton btnSearchDonors = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonors == null) {
        break missingId;
      }

      id = R.id.btnUpdateUserDetails;
      AppCompatButton btnUpdateUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateUserDetails == null) {
        break missingId;
      }

      id = R.id.btnVolunteers;
      AppCompatButton btnVolunteers = ViewBindings.findChildViewById(rootView, id);
      if (btnVolunteers == null) {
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

      id = R.id.switchVisibleAsAdmin;
      // This lookup needs a SwitchCompat specifically; a plain platform Switch under this id would
      // fail the cast on assignment.
      SwitchCompat switchVisibleAsAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchVisibleAsAdmin == null) {
        break missingId;
      }

      id = R.id.txtDecision;
      TextView txtDecision = ViewBindings.findChildViewById(rootView, id);
      if (txtDecision == null) {
        break missingId;
      }

      id = R.id.txtEditor;
      TextView txtEditor = ViewBindings.findChildViewById(rootView, id);
      if (txtEditor == null) {
        break missingId;
      }

      id = R.id.txtVisibleAsAdmin;
      TextView txtVisibleAsAdmin = ViewBindings.findChildViewById(rootView, id);
      if (txtVisibleAsAdmin == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view. The cast requires the layout root
      // to be a ScrollView and throws ClassCastException otherwise.
      return new FragmentAdminPanelBinding((ScrollView) rootView, btnAddDeleteAdmins, btnAddDonors,
          btnAddVoluntaryDonationImage, btnBroadcastMessages, btnCompletedRequirements,
          btnCurrentRequirementsInIndia, btnCurrentRequirementsInYourState, btnDeleteUsers,
          btnFailedRequirementsInIndia, btnReportedUsers, btnSearchDonors, btnUpdateUserDetails,
          btnVolunteers, imgLogo, linearLayout2, switchVisibleAsAdmin, txtDecision, txtEditor,
          txtVisibleAsAdmin);
    }
    // Only reached through a break, so id holds the first missing view. getResourceName turns it
    // into a readable name such as one ending in id/txtEditor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
