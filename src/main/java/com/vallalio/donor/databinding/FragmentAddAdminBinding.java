/*
 * Gives typed, final references to the views of the fragment_add_admin layout so callers can reach
 * them without looking each one up by id. An instance can only come from bind, either directly or
 * through inflate. inflate builds the view tree and hands its root to bind. bind looks up every
 * required child by id, wraps the included loading screen in its own binding object, and throws if
 * any required view is absent. The built object holds only view references, and getRoot returns
 * the ScrollView at the top.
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

public final class FragmentAddAdminBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnAddAdmin;

  @NonNull
  public final AppCompatButton btnSearchUser;

  @NonNull
  public final EditText etUserMobile;

  @NonNull
  public final LinearLayout llUserDetails;

  /**
   * Holds a nested binding rather than a plain view, so the included loading screen's children are
   * reached through it.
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
  public final View view2;

  /**
   * Private, so an instance is only built by bind after every lookup has returned a view; each
   * argument is therefore non-null.
   */
  private FragmentAddAdminBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnAddAdmin,
      @NonNull AppCompatButton btnSearchUser, @NonNull EditText etUserMobile,
      @NonNull LinearLayout llUserDetails, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView textView,
      @NonNull TextView txtSelectFromContact, @NonNull TextView txtUserId,
      @NonNull TextView txtUserMobileNumber, @NonNull TextView txtUserName, @NonNull View view2) {
    this.rootView = rootView;
    this.btnAddAdmin = btnAddAdmin;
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
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself
    // rather than the parent, while a given parent still supplies layout params. A true
    // attachToParent then adds the root by hand, which calls addView on parent, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.fragment_add_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAdminBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAddAdmin;
      // The id is stored before each lookup, so a break leaves id naming the view that was just
      // found missing. The generic lookup takes its type from the variable, so a view of another
      // class under this id throws ClassCastException here.
      AppCompatButton btnAddAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAdmin == null) {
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
      // Runs only after the included view is known to exist; the nested binding works on that
      // view, not on the whole tree.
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

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new FragmentAddAdminBinding((ScrollView) rootView, btnAddAdmin, btnSearchUser,
          etUserMobile, llUserDetails, binding_loadingScreen, textInputLayout, textView,
          txtSelectFromContact, txtUserId, txtUserMobileNumber, txtUserName, view2);
    }
    // Turns the numeric id into its full resource name for the message. For example, if
    // btnAddAdmin and btnSearchUser are found but etUserMobile is not, id still holds
    // R.id.etUserMobile, and the message ends with id/etUserMobile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
