/*
 * Binds the fragment_current_requirements layout: a ScrollView root with a loading-screen view, a
 * RecyclerView, a SwipeRefreshLayout and two TextViews, one of them named as a city count. inflate
 * produces the tree and passes it to bind. bind looks up the five children in order, wraps the
 * loading-screen view in a LoadingScreenLayoutBinding, and builds the instance only when all are
 * present; otherwise it throws NullPointerException with the first missing id.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentCurrentRequirementsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Wraps the view found under R.id.loadingScreen; callers go through this nested binding to reach
   * the loading screen's own views.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewCurrentRequirements;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtCurrentRequirement;

  @NonNull
  public final TextView txtCurrentRequirementInCityCount;

  private FragmentCurrentRequirementsBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewCurrentRequirements,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtCurrentRequirement,
      @NonNull TextView txtCurrentRequirementInCityCount) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewCurrentRequirements = recyclerViewCurrentRequirements;
    this.swipeRefresh = swipeRefresh;
    this.txtCurrentRequirement = txtCurrentRequirement;
    this.txtCurrentRequirementInCityCount = txtCurrentRequirementInCityCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the returned root is not added to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the return value is the layout's root; attaching happens
    // separately below, and it needs a non-null parent when attachToParent is true, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_current_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentRequirementsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A failing lookup breaks here with id still set to the view being sought, which the code
    // after the block turns into the error message.
    missingId: {
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Created before the other four lookups, so if the nested bind throws, those views are never
      // checked.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewCurrentRequirements;
      RecyclerView recyclerViewCurrentRequirements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCurrentRequirements == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtCurrentRequirement;
      TextView txtCurrentRequirement = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentRequirement == null) {
        break missingId;
      }

      id = R.id.txtCurrentRequirementInCityCount;
      TextView txtCurrentRequirementInCityCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentRequirementInCityCount == null) {
        break missingId;
      }

      // The root is cast to ScrollView only at this point, after all five children were found.
      return new FragmentCurrentRequirementsBinding((ScrollView) rootView, binding_loadingScreen,
          recyclerViewCurrentRequirements, swipeRefresh, txtCurrentRequirement,
          txtCurrentRequirementInCityCount);
    }
    // For example, if txtCurrentRequirement is absent, id equals R.id.txtCurrentRequirement and
    // the message ends with its resource name, of the form package:id/txtCurrentRequirement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
