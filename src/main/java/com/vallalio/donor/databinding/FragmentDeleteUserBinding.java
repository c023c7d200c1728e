/*
 * Gives typed, non-null references to the twelve child views of the fragment_delete_user layout,
 * with the view found under loadingScreen exposed as a nested LoadingScreenLayoutBinding. inflate
 * creates the tree without attaching it, adds it to the parent only on request, and hands the root
 * to bind. bind looks up each child in declaration order and builds the instance through the
 * private constructor. A failed lookup jumps to a single throw that reports the resource name of
 * that id, so callers get either every reference or an exception. getRoot returns the ScrollView
 * at the top of the tree.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * All fields are final and assigned once in the constructor; only bind creates instances, after
 * every lookup has succeeded.
 */
public final class FragmentDeleteUserBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so a tree whose top element is another class fails with
   * ClassCastException rather than producing a binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnDeleteDonor;

  @NonNull
  public final AppCompatButton btnSearchUser;

  @NonNull
  public final EditText etUserMobile;

  @NonNull
  public final LinearLayout llUserDetails;

  /**
   * Exposes the nested binding of the loadingScreen view; the views inside it are reached through
   * this object rather than through fields here.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txtSelectFromContact;

  @NonNull
  public final TextView txtUserId;

  @NonNull
  public final TextView txtUserMobileNumber;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final View view7;

  /**
   * Private, so instances exist only through bind; parameter order must match the argument list
   * there, since a swap between same-typed parameters would still compile.
   */
  private FragmentDeleteUserBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnDeleteDonor, @NonNull AppCompatButton btnSearchUser,
      @NonNull EditText etUserMobile, @NonNull LinearLayout llUserDetails,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView textView,
      @NonNull TextView txtSelectFromContact, @NonNull TextView txtUserId,
      @NonNull TextView txtUserMobileNumber, @NonNull TextView txtUserName, @NonNull View view7) {
    this.rootView = rootView;
    this.btnDeleteDonor = btnDeleteDonor;
    this.btnSearchUser = btnSearchUser;
    this.etUserMobile = etUserMobile;
    this.llUserDetails = llUserDetails;
    this.loadingScreen = loadingScreen;
    this.textInputLayout = textInputLayout;
    this.textView = textView;
    this.txtSelectFromContact = txtSelectFromContact;
    this.txtUserId = txtUserId;
    this.txtUserMobileNumber = txtUserMobileNumber;
    this.txtUserName = txtUserName;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false so the returned view is the new root, not the parent; the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_delete_user, parent, false);
    // Attaching happens here instead, and a true flag needs a non-null parent because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteUserBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the labeled block with its id.
    int id;
    // Lookups run top to bottom and stop at the first null, so with btnSearchUser and txtUserName
    // both absent only btnSearchUser is reported.
    missingId: {
      id = R.id.btnDeleteDonor;
      AppCompatButton btnDeleteDonor = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDonor == null) {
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

      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Created only once the included view is known to be non-null; any exception from the nested
      // bind escapes directly and does not pass through the error path below.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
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

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // All twelve references are non-null at this point; the nested binding takes the
      // loadingScreen slot in place of the raw view.
      return new FragmentDeleteUserBinding((ScrollView) rootView, btnDeleteDonor, btnSearchUser,
          etUserMobile, llUserDetails, binding_loadingScreen, textInputLayout, textView,
          txtSelectFromContact, txtUserId, txtUserMobileNumber, txtUserName, view7);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName gives its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
