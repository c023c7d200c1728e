/*
 * Binds the list_item_reported_users layout, a CardView with two buttons and eight text views, to
 * typed fields. The inflate overloads build the view tree and delegate to bind. bind looks up the
 * ten views in a fixed order and creates the binding only if all are present. Otherwise it throws,
 * naming the first id it failed to find. The caller reads or fills the fields, and the root from
 * getRoot is the view to display.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemReportedUsersBinding implements ViewBinding {
  /**
   * Root of this row, exposed through getRoot and set from the view given to bind after a cast.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The public view fields are final references into the tree under rootView, and none of them can
   * be null in a constructed binding.
   */
  @NonNull
  public final AppCompatButton btnNotSpam;

  @NonNull
  public final AppCompatButton btnReportedUsers;

  @NonNull
  public final TextView txtComplaintID;

  @NonNull
  public final TextView txtDonorName;

  @NonNull
  public final TextView txtReason;

  @NonNull
  public final TextView txtReportTimestamp;

  @NonNull
  public final TextView txtReporterMobileNo;

  @NonNull
  public final TextView txtReporterName;

  @NonNull
  public final TextView txtUserMobileNumber;

  @NonNull
  public final TextView txtUsername;

  /**
   * Private constructor, called only from bind once every lookup has produced a view.
   */
  private ListItemReportedUsersBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnNotSpam, @NonNull AppCompatButton btnReportedUsers,
      @NonNull TextView txtComplaintID, @NonNull TextView txtDonorName,
      @NonNull TextView txtReason, @NonNull TextView txtReportTimestamp,
      @NonNull TextView txtReporterMobileNo, @NonNull TextView txtReporterName,
      @NonNull TextView txtUserMobileNumber, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.btnNotSpam = btnNotSpam;
    this.btnReportedUsers = btnReportedUsers;
    this.txtComplaintID = txtComplaintID;
    this.txtDonorName = txtDonorName;
    this.txtReason = txtReason;
    this.txtReportTimestamp = txtReportTimestamp;
    this.txtReporterMobileNo = txtReporterMobileNo;
    this.txtReporterName = txtReporterName;
    this.txtUserMobileNumber = txtUserMobileNumber;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that bind was given, not a copy of it.
    return rootView;
  }

  @NonNull
  public static ListItemReportedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent-based layout parameters; the caller must add it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReportedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching is done by hand below. This lets the parent shape
    // the layout parameters while the method still returns the row root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_reported_users, parent, false);
    if (attachToParent) {
      // Runs only when asked, and needs a non-null parent; it happens before bind, so a failed
      // bind leaves the row attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReportedUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break below exits this block with id set to the view that was not found, and the code
    // after the block turns that id into an error.
    missingId: {
      id = R.id.btnNotSpam;
      // findChildViewById searches all descendants of rootView and returns null when none has this
      // id, for example when bind is handed another layout's root.
      AppCompatButton btnNotSpam = ViewBindings.findChildViewById(rootView, id);
      if (btnNotSpam == null) {
        break missingId;
      }

      id = R.id.btnReportedUsers;
      AppCompatButton btnReportedUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnReportedUsers == null) {
        break missingId;
      }

      id = R.id.txtComplaintID;
      TextView txtComplaintID = ViewBindings.findChildViewById(rootView, id);
      if (txtComplaintID == null) {
        break missingId;
      }

      // Example: if txtDonorName is absent, the first three lookups pass, the break leaves id at
      // R.id.txtDonorName, and the message ends in id/txtDonorName.
      id = R.id.txtDonorName;
      TextView txtDonorName = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorName == null) {
        break missingId;
      }

      id = R.id.txtReason;
      TextView txtReason = ViewBindings.findChildViewById(rootView, id);
      if (txtReason == null) {
        break missingId;
      }

      id = R.id.txtReportTimestamp;
      TextView txtReportTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (txtReportTimestamp == null) {
        break missingId;
      }

      id = R.id.txtReporterMobileNo;
      TextView txtReporterMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (txtReporterMobileNo == null) {
        break missingId;
      }

      id = R.id.txtReporterName;
      TextView txtReporterName = ViewBindings.findChildViewById(rootView, id);
      if (txtReporterName == null) {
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

      // The root must itself be a CardView; a root of another type throws ClassCastException here,
      // after all ten lookups succeed.
      return new ListItemReportedUsersBinding((CardView) rootView, btnNotSpam, btnReportedUsers,
          txtComplaintID, txtDonorName, txtReason, txtReportTimestamp, txtReporterMobileNo,
          txtReporterName, txtUserMobileNumber, txtUsername);
    }
    // Only the first missing view in lookup order is named. If txtReason and txtUsername were both
    // absent, the message names txtReason alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
