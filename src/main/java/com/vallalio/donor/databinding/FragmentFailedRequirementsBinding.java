/*
 * Gives typed access to the failed-requirements screen: a relative-layout root, a list, a
 * pull-to-refresh container, two text views and the nested loading-screen binding. Callers either
 * inflate the layout, which then goes through bind, or call bind directly on an existing tree.
 * bind resolves each child by id in a set order and stops at the first one missing. The private
 * constructor is called only from bind, so a holder exists only once all five children were found.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentFailedRequirementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewFailedRequirementsInIndia;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtFailedRequirementsInIndia;

  @NonNull
  public final TextView txtFailedRequirementsInIndiaCount;

  private FragmentFailedRequirementsBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewFailedRequirementsInIndia,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView txtFailedRequirementsInIndia,
      @NonNull TextView txtFailedRequirementsInIndiaCount) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewFailedRequirementsInIndia = recyclerViewFailedRequirementsInIndia;
    this.swipeRefresh = swipeRefresh;
    this.txtFailedRequirementsInIndia = txtFailedRequirementsInIndia;
    this.txtFailedRequirementsInIndiaCount = txtFailedRequirementsInIndiaCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFailedRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFailedRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout parameters here, because attach is false. The
    // explicit addView below then attaches the view, which throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_failed_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFailedRequirementsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block to the throw, and id then names the failing
    // lookup. For example, if txtFailedRequirementsInIndia is missing, the message names that id
    // and the count text view is never looked up.
    missingId: {
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewFailedRequirementsInIndia;
      // findChildViewById is generic, so the RecyclerView type comes from this variable. A view
      // with this id but another class fails with ClassCastException at this assignment, not with
      // the missing-view message.
      RecyclerView recyclerViewFailedRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFailedRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtFailedRequirementsInIndia;
      TextView txtFailedRequirementsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtFailedRequirementsInIndia == null) {
        break missingId;
      }

      id = R.id.txtFailedRequirementsInIndiaCount;
      TextView txtFailedRequirementsInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtFailedRequirementsInIndiaCount == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root passes all the lookups above and then
      // fails with ClassCastException at this cast.
      return new FragmentFailedRequirementsBinding((RelativeLayout) rootView, binding_loadingScreen,
          recyclerViewFailedRequirementsInIndia, swipeRefresh, txtFailedRequirementsInIndia,
          txtFailedRequirementsInIndiaCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
