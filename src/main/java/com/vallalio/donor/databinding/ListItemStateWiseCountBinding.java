/*
 * Binds a row made of a state TextView and a donor-count TextView under a LinearLayout root. Each
 * inflate overload builds the row from list_item_state_wise_count and hands the root to bind. bind
 * requires both TextViews to be present; otherwise it throws with the missing id's resource name.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemStateWiseCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtState;

  @NonNull
  public final TextView txtStateDonorCountInIndia;

  private ListItemStateWiseCountBinding(@NonNull LinearLayout rootView, @NonNull TextView txtState,
      @NonNull TextView txtStateDonorCountInIndia) {
    this.rootView = rootView;
    this.txtState = txtState;
    this.txtStateDonorCountInIndia = txtStateDonorCountInIndia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without a parent applies no layout params derived from a parent to the root and
   * attaches the row nowhere.
   */
  @NonNull
  public static ListItemStateWiseCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStateWiseCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_state_wise_count, parent, false);
    // A true value requires a non-null parent, because addView on null throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStateWiseCountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order txtState, then txtStateDonorCountInIndia, and the value left in id
    // decides which name the exception reports.
    missingId: {
      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      id = R.id.txtStateDonorCountInIndia;
      TextView txtStateDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtStateDonorCountInIndia == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ListItemStateWiseCountBinding((LinearLayout) rootView, txtState,
          txtStateDonorCountInIndia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
