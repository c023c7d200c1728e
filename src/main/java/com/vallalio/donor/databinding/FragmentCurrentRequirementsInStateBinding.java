/*
 * Binds the fragment_current_requirements_in_state layout: a ScrollView root with a loading-screen
 * view wrapped in a LoadingScreenLayoutBinding, a RecyclerView, a SwipeRefreshLayout, two
 * TextViews and an untyped view4. Both inflate overloads hand the new tree to bind. bind resolves
 * the six children in order and builds the instance through the private constructor only when all
 * exist; otherwise it throws NullPointerException naming the first id it could not find.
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

public final class FragmentCurrentRequirementsInStateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the nested binding made from the view with id loadingScreen, not the view itself.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewCurrentRequirementsInState;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtCurrentRequirementInState;

  @NonNull
  public final TextView txtCurrentRequirementInStateCount;

  /**
   * Typed only as View, so it offers no widget-specific methods, yet bind still requires it to
   * exist like the other children.
   */
  @NonNull
  public final View view4;

  private FragmentCurrentRequirementsInStateBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewCurrentRequirementsInState,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtCurrentRequirementInState,
      @NonNull TextView txtCurrentRequirementInStateCount, @NonNull View view4) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewCurrentRequirementsInState = recyclerViewCurrentRequirementsInState;
    this.swipeRefresh = swipeRefresh;
    this.txtCurrentRequirementInState = txtCurrentRequirementInState;
    this.txtCurrentRequirementInStateCount = txtCurrentRequirementInStateCount;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentRequirementsInStateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller gets an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentRequirementsInStateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is this layout's root, not the parent. When
    // attachToParent is true, addView below attaches it and requires a non-null parent, or it
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_current_requirements_in_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentRequirementsInStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so a break out of this block leaves id naming the
    // view that was absent.
    missingId: {
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The loading screen is bound before the other lookups, so anything its bind throws prevents
      // the remaining five checks.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewCurrentRequirementsInState;
      RecyclerView recyclerViewCurrentRequirementsInState = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCurrentRequirementsInState == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtCurrentRequirementInState;
      TextView txtCurrentRequirementInState = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentRequirementInState == null) {
        break missingId;
      }

      id = R.id.txtCurrentRequirementInStateCount;
      TextView txtCurrentRequirementInStateCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentRequirementInStateCount == null) {
        break missingId;
      }

      // view4 is checked last, so it is reported missing only when the five views before it were
      // all found.
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all six children were found, so a wrong root
      // type shows up as ClassCastException.
      return new FragmentCurrentRequirementsInStateBinding((ScrollView) rootView,
          binding_loadingScreen, recyclerViewCurrentRequirementsInState, swipeRefresh,
          txtCurrentRequirementInState, txtCurrentRequirementInStateCount, view4);
    }
    // For example, an absent view4 leaves id equal to R.id.view4, and the message ends with its
    // resource name, of the form package:id/view4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
