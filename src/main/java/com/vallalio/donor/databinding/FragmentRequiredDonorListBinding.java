/*
 * Wraps the view tree of the fragment_required_donor_list layout, whose root is a ScrollView, in
 * an object holding typed references to eleven of its child views, one of them a nested
 * LoadingScreenLayoutBinding for an included layout. Callers either use an inflate overload, which
 * builds the tree from the layout and passes its root to bind, or call bind directly on a tree
 * they already have. bind looks up every required id before it constructs anything, so a binding
 * is either returned with all references filled or not returned at all. None of the references can
 * change after construction.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentRequiredDonorListBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept as its concrete ScrollView type so getRoot can
   * return it without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llDonorsCount;

  /**
   * Holds a binding for the included loading screen rather than the plain view, so that layout's
   * children are reached through this object's fields.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewDonors;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TableLayout tablePatientDetails;

  @NonNull
  public final TextView txtDonorCount;

  @NonNull
  public final TextView txtPatientBloodGroup;

  @NonNull
  public final TextView txtPatientCity;

  @NonNull
  public final TextView txtPatientName;

  @NonNull
  public final TextView txtPatientState;

  @NonNull
  public final TextView txtRequirementID;

  /**
   * Private, so the only instances are the ones bind creates, and bind has already checked every
   * argument for null.
   */
  private FragmentRequiredDonorListBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llDonorsCount, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewDonors, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TableLayout tablePatientDetails, @NonNull TextView txtDonorCount,
      @NonNull TextView txtPatientBloodGroup, @NonNull TextView txtPatientCity,
      @NonNull TextView txtPatientName, @NonNull TextView txtPatientState,
      @NonNull TextView txtRequirementID) {
    this.rootView = rootView;
    this.llDonorsCount = llDonorsCount;
    this.loadingScreen = loadingScreen;
    this.recyclerViewDonors = recyclerViewDonors;
    this.swipeRefresh = swipeRefresh;
    this.tablePatientDetails = tablePatientDetails;
    this.txtDonorCount = txtDonorCount;
    this.txtPatientBloodGroup = txtPatientBloodGroup;
    this.txtPatientCity = txtPatientCity;
    this.txtPatientName = txtPatientName;
    this.txtPatientState = txtPatientState;
    this.txtRequirementID = txtRequirementID;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequiredDonorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout_* attributes are not applied and the
    // view is left detached; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequiredDonorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // always left to the step below, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_required_donor_list, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequiredDonorListBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Ids are checked in this fixed order and the search stops at the first absent one; if both
      // swipeRefresh and txtDonorCount are absent, only swipeRefresh is reported and the later ids
      // are never looked up.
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
      // The included layout is bound only after its root view is found, and the constructor
      // receives this binding, not the view.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewDonors;
      RecyclerView recyclerViewDonors = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDonors == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tablePatientDetails;
      TableLayout tablePatientDetails = ViewBindings.findChildViewById(rootView, id);
      if (tablePatientDetails == null) {
        break missingId;
      }

      id = R.id.txtDonorCount;
      TextView txtDonorCount = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorCount == null) {
        break missingId;
      }

      id = R.id.txtPatientBloodGroup;
      TextView txtPatientBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientBloodGroup == null) {
        break missingId;
      }

      id = R.id.txtPatientCity;
      TextView txtPatientCity = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientCity == null) {
        break missingId;
      }

      id = R.id.txtPatientName;
      TextView txtPatientName = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientName == null) {
        break missingId;
      }

      id = R.id.txtPatientState;
      TextView txtPatientState = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientState == null) {
        break missingId;
      }

      id = R.id.txtRequirementID;
      TextView txtRequirementID = ViewBindings.findChildViewById(rootView, id);
      if (txtRequirementID == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws a ClassCastException if
      // the given view is not a ScrollView.
      return new FragmentRequiredDonorListBinding((ScrollView) rootView, llDonorsCount,
          binding_loadingScreen, recyclerViewDonors, swipeRefresh, tablePatientDetails,
          txtDonorCount, txtPatientBloodGroup, txtPatientCity, txtPatientName, txtPatientState,
          txtRequirementID);
    }
    // id still holds the last id assigned, which is the one whose lookup failed; getResourceName
    // turns it into package:type/entry form, for example a name ending in id/txtPatientCity.
    String missingId = rootView.getResources().getResourceName(id);
    // A partial binding is never returned; failure surfaces as this exception carrying the
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
