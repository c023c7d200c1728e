/*
 * Wraps the view tree of the fragment_search_donors layout, whose root is a ScrollView, in an
 * object holding typed references to eleven child views, including spinners, a search button, a
 * list, a refresh container and a nested LoadingScreenLayoutBinding. Callers either use an inflate
 * overload, which builds the tree from the layout and passes its root to bind, or call bind
 * directly on an existing tree. bind resolves every required id in a fixed order before it
 * constructs the object, and throws on the first id it cannot find. The references are final and
 * fixed for the life of the binding.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentSearchDonorsBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as a ScrollView so getRoot returns that type without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnSearchDonors;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llDonorsCount;

  /**
   * A binding for the included loading screen, not the view itself, so its inner views are reached
   * through it.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewDonors;

  @NonNull
  public final AppCompatSpinner spinBGrp;

  @NonNull
  public final AppCompatSpinner spinState;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtDonorBloodGroup;

  @NonNull
  public final TextView txtDonorCount;

  @NonNull
  public final TextView txtDonorState;

  /**
   * Private; bind is the only caller and has already checked every argument for null.
   */
  private FragmentSearchDonorsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnSearchDonors, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout llDonorsCount, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewDonors, @NonNull AppCompatSpinner spinBGrp,
      @NonNull AppCompatSpinner spinState, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView txtDonorBloodGroup, @NonNull TextView txtDonorCount,
      @NonNull TextView txtDonorState) {
    this.rootView = rootView;
    this.btnSearchDonors = btnSearchDonors;
    this.linearLayout = linearLayout;
    this.llDonorsCount = llDonorsCount;
    this.loadingScreen = loadingScreen;
    this.recyclerViewDonors = recyclerViewDonors;
    this.spinBGrp = spinBGrp;
    this.spinState = spinState;
    this.swipeRefresh = swipeRefresh;
    this.txtDonorBloodGroup = txtDonorBloodGroup;
    this.txtDonorCount = txtDonorCount;
    this.txtDonorState = txtDonorState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchDonorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout's root layout_* attributes are ignored and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchDonorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, if at all, so the view
    // is never added twice.
    View root = inflater.inflate(R.layout.fragment_search_donors, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchDonorsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The first id not found ends the search; if both spinBGrp and txtDonorState are absent,
      // only spinBGrp is reported.
      id = R.id.btnSearchDonors;
      AppCompatButton btnSearchDonors = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDonors == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.llDonorsCount;
      LinearLayout llDonorsCount = ViewBindings.findChildViewById(rootView, id);
      if (llDonorsCount == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Bound only after the included root view is confirmed present; the constructor receives
      // this nested binding.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewDonors;
      RecyclerView recyclerViewDonors = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDonors == null) {
        break missingId;
      }

      id = R.id.spinBGrp;
      AppCompatSpinner spinBGrp = ViewBindings.findChildViewById(rootView, id);
      if (spinBGrp == null) {
        break missingId;
      }

      id = R.id.spinState;
      AppCompatSpinner spinState = ViewBindings.findChildViewById(rootView, id);
      if (spinState == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.txtDonorBloodGroup;
      TextView txtDonorBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorBloodGroup == null) {
        break missingId;
      }

      id = R.id.txtDonorCount;
      TextView txtDonorCount = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorCount == null) {
        break missingId;
      }

      id = R.id.txtDonorState;
      TextView txtDonorState = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorState == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws a ClassCastException if
      // the root is not a ScrollView.
      return new FragmentSearchDonorsBinding((ScrollView) rootView, btnSearchDonors, linearLayout,
          llDonorsCount, binding_loadingScreen, recyclerViewDonors, spinBGrp, spinState,
          swipeRefresh, txtDonorBloodGroup, txtDonorCount, txtDonorState);
    }
    // id holds the failing lookup's id; getResourceName gives a package:type/entry name, for
    // example one ending in id/btnSearchDonors.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
