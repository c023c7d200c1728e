/*
 * Binds the fragment_report layout to typed view references: inflate builds the tree from the
 * layout resource, bind looks up each required descendant by id in a fixed order, and the private
 * constructor stores them with the root cast to ScrollView. Any absent view stops binding with an
 * exception naming that id, so a returned instance always has all twelve fields set.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

/**
 * Holds references only; the fields are assigned once, so a new tree needs a new bind or inflate
 * call.
 */
public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteReason;

  @NonNull
  public final AppCompatButton btnReport;

  @NonNull
  public final AppCompatButton btnSearchUser;

  @NonNull
  public final EditText etUserMobile;

  @NonNull
  public final LinearLayout llUserDetails;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView txtSelectFromContact;

  @NonNull
  public final TextView txtUserId;

  @NonNull
  public final TextView txtUserMobileNumber;

  @NonNull
  public final TextView txtUserName;

  /**
   * Typed only as View, so bind checks just that the id exists, and any view class under it
   * satisfies the assignment.
   */
  @NonNull
  public final View view5;

  /**
   * Private, so every instance comes from bind with all arguments already checked against null.
   */
  private FragmentReportBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteReason, @NonNull AppCompatButton btnReport,
      @NonNull AppCompatButton btnSearchUser, @NonNull EditText etUserMobile,
      @NonNull LinearLayout llUserDetails, @NonNull TextInputLayout textInputLayout5,
      @NonNull TextView textView2, @NonNull TextView txtSelectFromContact,
      @NonNull TextView txtUserId, @NonNull TextView txtUserMobileNumber,
      @NonNull TextView txtUserName, @NonNull View view5) {
    this.rootView = rootView;
    this.autoCompleteReason = autoCompleteReason;
    this.btnReport = btnReport;
    this.btnSearchUser = btnSearchUser;
    this.etUserMobile = etUserMobile;
    this.llUserDetails = llUserDetails;
    this.textInputLayout5 = textInputLayout5;
    this.textView2 = textView2;
    this.txtSelectFromContact = txtSelectFromContact;
    this.txtUserId = txtUserId;
    this.txtUserMobileNumber = txtUserMobileNumber;
    this.txtUserName = txtUserName;
    this.view5 = view5;
  }

  /**
   * Returns the root as ScrollView rather than the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below, so the returned binding wraps the
    // layout root, not the parent; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView holding every listed id; the cast happens only after all twelve
   * lookups pass.
   */
  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.autoCompleteReason;
      // A null result means no descendant of rootView has this id; a view of a different class
      // under the id fails the cast at assignment rather than giving null.
      AutoCompleteTextView autoCompleteReason = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteReason == null) {
        break missingId;
      }

      id = R.id.btnReport;
      AppCompatButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnSearchUser;
      AppCompatButton btnSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchUser == null) {
        break missingId;
      }

      id = R.id.etUserMobile;
      EditText etUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (etUserMobile == null) {
        break missingId;
      }

      id = R.id.llUserDetails;
      LinearLayout llUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (llUserDetails == null) {
        break missingId;
      }

      id = R.id.textInputLayout5;
      TextInputLayout textInputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout5 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.txtSelectFromContact;
      TextView txtSelectFromContact = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectFromContact == null) {
        break missingId;
      }

      id = R.id.txtUserId;
      TextView txtUserId = ViewBindings.findChildViewById(rootView, id);
      if (txtUserId == null) {
        break missingId;
      }

      id = R.id.txtUserMobileNumber;
      TextView txtUserMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobileNumber == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // Last lookup; a break at any step leaves id at the failing id, so the message below names
      // that view.
      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Argument order must match the constructor; with five TextViews in a row, a swapped pair
      // would compile and bind fields to the wrong views.
      return new FragmentReportBinding((ScrollView) rootView, autoCompleteReason, btnReport,
          btnSearchUser, etUserMobile, llUserDetails, textInputLayout5, textView2,
          txtSelectFromContact, txtUserId, txtUserMobileNumber, txtUserName, view5);
    }
    // Only reached by a break; the numeric id becomes a package:type/entry name, so a missing
    // btnReport is reported with a name ending in id/btnReport.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
