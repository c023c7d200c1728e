/*
 * Binds the fragment_reported_users layout, whose root is a RelativeLayout, to typed references.
 * bind looks up five required ids in order. For loadingScreen it finds the view with that id and
 * wraps it with LoadingScreenLayoutBinding.bind, so the field holds a binding object rather than a
 * view. Any absent id stops binding with an exception naming it.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentReportedUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llReportedUsersCount;

  /**
   * Holds the object returned by LoadingScreenLayoutBinding.bind for the view with id
   * loadingScreen, not that view itself.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewReportedUsers;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtReportedUsersCountInIndia;

  private FragmentReportedUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llReportedUsersCount, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewReportedUsers, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView txtReportedUsersCountInIndia) {
    this.rootView = rootView;
    this.llReportedUsersCount = llReportedUsersCount;
    this.loadingScreen = loadingScreen;
    this.recyclerViewReportedUsers = recyclerViewReportedUsers;
    this.swipeRefresh = swipeRefresh;
    this.txtReportedUsersCountInIndia = txtReportedUsersCountInIndia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, then added by hand, so the binding wraps the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reported_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportedUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.llReportedUsersCount;
      LinearLayout llReportedUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (llReportedUsersCount == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      // Looked up as plain View because only its existence is checked here before it is handed to
      // the nested bind.
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so it is called even if a later id turns out missing
      // and no outer binding is returned.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewReportedUsers;
      RecyclerView recyclerViewReportedUsers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewReportedUsers == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtReportedUsersCountInIndia;
      TextView txtReportedUsersCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtReportedUsersCountInIndia == null) {
        break missingId;
      }

      // Needs rootView to be a RelativeLayout; any other root class throws ClassCastException here
      // after every lookup succeeded.
      return new FragmentReportedUsersBinding((RelativeLayout) rootView, llReportedUsersCount,
          binding_loadingScreen, recyclerViewReportedUsers, swipeRefresh,
          txtReportedUsersCountInIndia);
    }
    // Reached only via a break, with id holding the first id not found, which getResourceName
    // turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
