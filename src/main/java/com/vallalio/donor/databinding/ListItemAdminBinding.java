/*
 * Binds an admin list item whose root is a CardView to six required children: a second CardView,
 * an ImageView and four TextViews. inflate inflates the layout detached, attaches it only when
 * asked and passes the view to bind. bind resolves each child by id in a fixed order, stops at the
 * first one missing and throws with that id's resource name; otherwise it builds an immutable
 * binding. The root stays private and is reached only through getRoot.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemAdminBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * cardAdminImage is a separate CardView found by id beneath the root, not the root itself.
   */
  @NonNull
  public final CardView cardAdminImage;

  @NonNull
  public final ImageView imgAdmin;

  @NonNull
  public final TextView txtAdminCity;

  @NonNull
  public final TextView txtAdminName;

  @NonNull
  public final TextView txtAdminState;

  @NonNull
  public final TextView txtCall;

  private ListItemAdminBinding(@NonNull CardView rootView, @NonNull CardView cardAdminImage,
      @NonNull ImageView imgAdmin, @NonNull TextView txtAdminCity, @NonNull TextView txtAdminName,
      @NonNull TextView txtAdminState, @NonNull TextView txtCall) {
    this.rootView = rootView;
    this.cardAdminImage = cardAdminImage;
    this.imgAdmin = imgAdmin;
    this.txtAdminCity = txtAdminCity;
    this.txtAdminName = txtAdminName;
    this.txtAdminState = txtAdminState;
    this.txtCall = txtCall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so bind runs on it first; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if the first five children exist but txtCall does not, five lookups succeed, id is
    // left at R.id.txtCall, and the exception names that id; earlier failures would stop the
    // search sooner and report their own id instead.
    missingId: {
      id = R.id.cardAdminImage;
      CardView cardAdminImage = ViewBindings.findChildViewById(rootView, id);
      if (cardAdminImage == null) {
        break missingId;
      }

      id = R.id.imgAdmin;
      // findChildViewById returns a generic type, so a child with this id that is not an ImageView
      // fails with ClassCastException at this assignment.
      ImageView imgAdmin = ViewBindings.findChildViewById(rootView, id);
      if (imgAdmin == null) {
        break missingId;
      }

      id = R.id.txtAdminCity;
      TextView txtAdminCity = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminCity == null) {
        break missingId;
      }

      id = R.id.txtAdminName;
      TextView txtAdminName = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminName == null) {
        break missingId;
      }

      id = R.id.txtAdminState;
      TextView txtAdminState = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminState == null) {
        break missingId;
      }

      id = R.id.txtCall;
      TextView txtCall = ViewBindings.findChildViewById(rootView, id);
      if (txtCall == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a missing child is reported
      // before a wrongly typed root is.
      return new ListItemAdminBinding((CardView) rootView, cardAdminImage, imgAdmin, txtAdminCity,
          txtAdminName, txtAdminState, txtCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
