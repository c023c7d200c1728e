/*
 * Binds the fragment_completed_requirements layout, whose ScrollView root holds an
 * add-patient-details button, a RecyclerView, a SwipeRefreshLayout, two TextViews and a
 * loading-screen view that is wrapped in its own LoadingScreenLayoutBinding. Callers either
 * inflate through this class or bind a view they already have. bind checks the six children in a
 * set order and builds the instance through the private constructor only if none is missing;
 * otherwise it throws NullPointerException naming the first absent id.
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

public final class FragmentCompletedRequirementsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnAddPatientDetails;

  /**
   * A nested binding rather than a view: bind finds the view under R.id.loadingScreen and wraps it
   * with LoadingScreenLayoutBinding.bind, so that layout's own children are reached through this
   * field.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewCompletedRequirements;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtCompletedRequirement;

  @NonNull
  public final TextView txtCompletedRequirementsCount;

  private FragmentCompletedRequirementsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnAddPatientDetails, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewCompletedRequirements,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtCompletedRequirement,
      @NonNull TextView txtCompletedRequirementsCount) {
    this.rootView = rootView;
    this.btnAddPatientDetails = btnAddPatientDetails;
    this.loadingScreen = loadingScreen;
    this.recyclerViewCompletedRequirements = recyclerViewCompletedRequirements;
    this.swipeRefresh = swipeRefresh;
    this.txtCompletedRequirement = txtCompletedRequirement;
    this.txtCompletedRequirementsCount = txtCompletedRequirementsCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompletedRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching; the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletedRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is this layout's root, not the parent. Passing parent still
    // lets layout params come from it, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_completed_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompletedRequirementsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every failed lookup breaks out of this block with id naming the view that was sought, so the
    // single error path below serves all six checks.
    missingId: {
      id = R.id.btnAddPatientDetails;
      AppCompatButton btnAddPatientDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPatientDetails == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      // Only presence is checked here, as a plain View, because the concrete type matters only to
      // the nested binding.
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The nested binding is created at once, before recyclerViewCompletedRequirements and the
      // rest are looked up, so anything LoadingScreenLayoutBinding.bind throws stops this method
      // before those checks.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewCompletedRequirements;
      RecyclerView recyclerViewCompletedRequirements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCompletedRequirements == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtCompletedRequirement;
      TextView txtCompletedRequirement = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedRequirement == null) {
        break missingId;
      }

      id = R.id.txtCompletedRequirementsCount;
      TextView txtCompletedRequirementsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedRequirementsCount == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a ScrollView fails with ClassCastException only
      // after all six children were found.
      return new FragmentCompletedRequirementsBinding((ScrollView) rootView, btnAddPatientDetails,
          binding_loadingScreen, recyclerViewCompletedRequirements, swipeRefresh,
          txtCompletedRequirement, txtCompletedRequirementsCount);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry; for
    // example, an absent swipeRefresh yields a message ending in package:id/swipeRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
