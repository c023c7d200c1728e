/*
 * Binds the list_item_donor layout, a CardView holding six text views, to typed fields. The
 * inflate overloads create the tree and delegate to bind, which finds each text view by id and
 * either builds the binding or throws, naming the first view it could not find.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemDonorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The six text view fields are final and refer to views inside rootView; bind fills all of them
   * or creates no binding.
   */
  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorCity;

  @NonNull
  public final TextView txtDonorLastDonation;

  @NonNull
  public final TextView txtDonorMobileNumber;

  @NonNull
  public final TextView txtDonorName;

  @NonNull
  public final TextView txtDonorState;

  /**
   * Reachable only from bind, so the arguments are already known to be non-null.
   */
  private ListItemDonorBinding(@NonNull CardView rootView, @NonNull TextView txtDonorBloodGroup,
      @NonNull TextView txtDonorCity, @NonNull TextView txtDonorLastDonation,
      @NonNull TextView txtDonorMobileNumber, @NonNull TextView txtDonorName,
      @NonNull TextView txtDonorState) {
    this.rootView = rootView;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCity = txtDonorCity;
    this.txtDonorLastDonation = txtDonorLastDonation;
    this.txtDonorMobileNumber = txtDonorMobileNumber;
    this.txtDonorName = txtDonorName;
    this.txtDonorState = txtDonorState;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDonorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container-derived layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching manually lets the inflater size the root for that parent.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_donor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDonorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block early and skips the constructor, so the statements after it run
    // only for a missing view.
    missingId: {
      id = R.id.txtDonorBloodGroup;
      TextView txtDonorBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorBloodGroup == null) {
        break missingId;
      }

      // Example: if txtDonorCity is absent, the blood group lookup has already passed, id is set
      // to R.id.txtDonorCity, and the break reports that name.
      id = R.id.txtDonorCity;
      TextView txtDonorCity = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorCity == null) {
        break missingId;
      }

      id = R.id.txtDonorLastDonation;
      TextView txtDonorLastDonation = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorLastDonation == null) {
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

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // here.
      return new ListItemDonorBinding((CardView) rootView, txtDonorBloodGroup, txtDonorCity,
          txtDonorLastDonation, txtDonorMobileNumber, txtDonorName, txtDonorState);
    }
    // Converts the last id tried into a package:id/entry name, so the error names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
