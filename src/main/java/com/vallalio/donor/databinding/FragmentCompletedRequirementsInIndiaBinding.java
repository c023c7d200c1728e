/*
 * Binds the fragment_completed_requirements_in_india layout, whose ScrollView root holds a
 * loading-screen view, a RecyclerView, a SwipeRefreshLayout and four TextViews: two named for
 * donations and two for requirements, each with a Count counterpart. inflate creates the tree and
 * forwards it to bind. bind resolves all seven children in order, wrapping the loading-screen view
 * in a LoadingScreenLayoutBinding, and hands them to the private constructor, or throws
 * NullPointerException for the first id it cannot find.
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

public final class FragmentCompletedRequirementsInIndiaBinding implements ViewBinding {
  /**
   * The root is stored privately and reached only through getRoot; bind supplies it by casting the
   * view it was given to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the LoadingScreenLayoutBinding built over the view with id loadingScreen, not that view
   * itself, so the loading screen's parts are reached through this binding.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewCompletedRequirementsInIndia;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtCompletedDonationsInIndia;

  @NonNull
  public final TextView txtCompletedDonationsInIndiaCount;

  @NonNull
  public final TextView txtCompletedRequirementsInIndia;

  @NonNull
  public final TextView txtCompletedRequirementsInIndiaCount;

  private FragmentCompletedRequirementsInIndiaBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewCompletedRequirementsInIndia,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtCompletedDonationsInIndia,
      @NonNull TextView txtCompletedDonationsInIndiaCount,
      @NonNull TextView txtCompletedRequirementsInIndia,
      @NonNull TextView txtCompletedRequirementsInIndiaCount) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewCompletedRequirementsInIndia = recyclerViewCompletedRequirementsInIndia;
    this.swipeRefresh = swipeRefresh;
    this.txtCompletedDonationsInIndia = txtCompletedDonationsInIndia;
    this.txtCompletedDonationsInIndiaCount = txtCompletedDonationsInIndiaCount;
    this.txtCompletedRequirementsInIndia = txtCompletedRequirementsInIndia;
    this.txtCompletedRequirementsInIndiaCount = txtCompletedRequirementsInIndiaCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompletedRequirementsInIndiaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and the root
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletedRequirementsInIndiaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as this layout's root; the optional
    // addView below then attaches it. A null parent combined with attachToParent true reaches
    // addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_completed_requirements_in_india, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompletedRequirementsInIndiaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block gives one exit for all seven lookups; falling out of it means the id last
    // assigned could not be found.
    missingId: {
      // loadingScreen is checked first, so if it is absent the error names it even when other
      // views are missing too.
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Bound before the remaining lookups run, so anything the nested bind throws ends this
      // method before the recycler and text views are checked.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewCompletedRequirementsInIndia;
      RecyclerView recyclerViewCompletedRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCompletedRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The donation text views are checked before the requirement text views, so with both groups
      // absent the error names txtCompletedDonationsInIndia.
      id = R.id.txtCompletedDonationsInIndia;
      TextView txtCompletedDonationsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedDonationsInIndia == null) {
        break missingId;
      }

      id = R.id.txtCompletedDonationsInIndiaCount;
      TextView txtCompletedDonationsInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedDonationsInIndiaCount == null) {
        break missingId;
      }

      id = R.id.txtCompletedRequirementsInIndia;
      TextView txtCompletedRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.txtCompletedRequirementsInIndiaCount;
      TextView txtCompletedRequirementsInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedRequirementsInIndiaCount == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the ScrollView cast happens here, after
      // the checks, so a wrong root type surfaces as ClassCastException rather than as a
      // missing-view error.
      return new FragmentCompletedRequirementsInIndiaBinding((ScrollView) rootView,
          binding_loadingScreen, recyclerViewCompletedRequirementsInIndia, swipeRefresh,
          txtCompletedDonationsInIndia, txtCompletedDonationsInIndiaCount,
          txtCompletedRequirementsInIndia, txtCompletedRequirementsInIndiaCount);
    }
    // The id still holds the failed lookup; its resource name, of the form package:id/entry, is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
