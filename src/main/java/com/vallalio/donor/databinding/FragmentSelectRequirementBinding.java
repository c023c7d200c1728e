/*
 * Binds the fragment_select_requirement layout's views to typed fields so callers can reach them
 * without their own lookups. Callers obtain an instance through inflate, which inflates the layout
 * and hands the root to bind, or through bind directly on a view they already have. bind looks up
 * five required children in a fixed order and builds the object only when all are found. If one is
 * absent, it throws with the resource name of the first missing ID. After construction every field
 * is final and never changes.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

/**
 * Holds the fragment's root ScrollView and one reference per required child. Instances come only
 * from the static factories, because the constructor is private.
 */
public final class FragmentSelectRequirementBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnAddPatientDetails;

  /**
   * Not a plain view: bind wraps the included layout's root in its own LoadingScreenLayoutBinding,
   * so the loading views are reached through this object.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewRequirements;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtSelectRequirement;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument arrives
   * non-null and is stored unchanged.
   */
  private FragmentSelectRequirementBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnAddPatientDetails, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewRequirements, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView txtSelectRequirement) {
    this.rootView = rootView;
    this.btnAddPatientDetails = btnAddPatientDetails;
    this.loadingScreen = loadingScreen;
    this.recyclerViewRequirements = recyclerViewRequirements;
    this.swipeRefresh = swipeRefresh;
    this.txtSelectRequirement = txtSelectRequirement;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // is done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_requirement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectRequirementBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btnAddPatientDetails;
      AppCompatButton btnAddPatientDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPatientDetails == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding here, before the remaining
      // lookups run.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewRequirements;
      RecyclerView recyclerViewRequirements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRequirements == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtSelectRequirement;
      TextView txtSelectRequirement = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectRequirement == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; a root of any other type throws
      // ClassCastException here.
      return new FragmentSelectRequirementBinding((ScrollView) rootView, btnAddPatientDetails,
          binding_loadingScreen, recyclerViewRequirements, swipeRefresh, txtSelectRequirement);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null, and its
    // resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
