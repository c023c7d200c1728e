/*
 * Binds the fragment_current_requirements_in_india layout, exposing its ScrollView root, a
 * loading-screen view wrapped in a LoadingScreenLayoutBinding, a RecyclerView, a
 * SwipeRefreshLayout and two TextViews, one a count. The inflate overloads create the views and
 * call bind. bind checks each of the five children in a fixed order and calls the private
 * constructor only after all are found, throwing NullPointerException for the first absent one.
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

public final class FragmentCurrentRequirementsInIndiaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Built by bind from the view with id loadingScreen; the field holds that nested binding, whose
   * own fields give access to the loading screen's children.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewCurrentRequirementsInIndia;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtCurrentRequirementInIndia;

  @NonNull
  public final TextView txtCurrentRequirementInIndiaCount;

  private FragmentCurrentRequirementsInIndiaBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewCurrentRequirementsInIndia,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtCurrentRequirementInIndia,
      @NonNull TextView txtCurrentRequirementInIndiaCount) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewCurrentRequirementsInIndia = recyclerViewCurrentRequirementsInIndia;
    this.swipeRefresh = swipeRefresh;
    this.txtCurrentRequirementInIndia = txtCurrentRequirementInIndia;
    this.txtCurrentRequirementInIndiaCount = txtCurrentRequirementInIndiaCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentRequirementsInIndiaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentRequirementsInIndiaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root even when a parent is given; the
    // manual addView below does the attaching and throws NullPointerException if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_current_requirements_in_india, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentRequirementsInIndiaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // All five checks share this block: a null lookup breaks out with id holding that view's id.
    missingId: {
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The nested binding is made as soon as its view is found, so anything its bind throws ends
      // this method before the recycler, refresh and text views are looked up.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewCurrentRequirementsInIndia;
      RecyclerView recyclerViewCurrentRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCurrentRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtCurrentRequirementInIndia;
      TextView txtCurrentRequirementInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentRequirementInIndia == null) {
        break missingId;
      }

      // Last check; the count view is reported missing only when every earlier view was found.
      id = R.id.txtCurrentRequirementInIndiaCount;
      TextView txtCurrentRequirementInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentRequirementInIndiaCount == null) {
        break missingId;
      }

      // The ScrollView cast comes after all checks, so a root of another type gives
      // ClassCastException rather than a missing-view message.
      return new FragmentCurrentRequirementsInIndiaBinding((ScrollView) rootView,
          binding_loadingScreen, recyclerViewCurrentRequirementsInIndia, swipeRefresh,
          txtCurrentRequirementInIndia, txtCurrentRequirementInIndiaCount);
    }
    // Turns the failed id into a name of the form package:id/entry; an absent swipeRefresh, for
    // instance, gives a message ending in package:id/swipeRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
