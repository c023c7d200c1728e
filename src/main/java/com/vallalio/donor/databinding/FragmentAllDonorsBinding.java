/*
 * Gives typed, final references to the views of the fragment_all_donors layout: a count row, a
 * swipe-to-refresh container, a RecyclerView, a count label and a nested loading-screen binding.
 * inflate builds the tree from the layout and hands its root to bind. bind looks up each view by
 * id in a fixed order and returns an instance only if all of them exist; otherwise it throws,
 * naming the first one missing.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentAllDonorsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llDonorsCount;

  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewAllDonorsInIndia;

  /**
   * Held as a direct field, like the list, so a caller can reach both the refresh container and
   * the RecyclerView without searching the tree.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtDonorCountInIndia;

  private FragmentAllDonorsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llDonorsCount, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewAllDonorsInIndia, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView txtDonorCountInIndia) {
    this.rootView = rootView;
    this.llDonorsCount = llDonorsCount;
    this.loadingScreen = loadingScreen;
    this.recyclerViewAllDonorsInIndia = recyclerViewAllDonorsInIndia;
    this.swipeRefresh = swipeRefresh;
    this.txtDonorCountInIndia = txtDonorCountInIndia;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllDonorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllDonorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the returned view is the layout root. A true attachToParent
    // adds it with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_donors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllDonorsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llDonorsCount;
      LinearLayout llDonorsCount = ViewBindings.findChildViewById(rootView, id);
      if (llDonorsCount == null) {
        break missingId;
      }

      // The lookup searches under rootView, so the include's id must be set on the include itself
      // for this to find it.
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Wraps the included view in its own binding only once the view is known to exist; the rest
      // of its views are reached through that object.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewAllDonorsInIndia;
      RecyclerView recyclerViewAllDonorsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAllDonorsInIndia == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtDonorCountInIndia;
      TextView txtDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorCountInIndia == null) {
        break missingId;
      }

      // Reached only after every lookup found a view. The cast requires the layout root to be a
      // ScrollView and throws ClassCastException for any other type.
      return new FragmentAllDonorsBinding((ScrollView) rootView, llDonorsCount, binding_loadingScreen,
          recyclerViewAllDonorsInIndia, swipeRefresh, txtDonorCountInIndia);
    }
    // id names the view whose lookup broke out of the block. For example, if llDonorsCount exists
    // but loadingScreen does not, the message ends with id/loadingScreen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
