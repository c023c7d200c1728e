/*
 * Binds a layout with a ScrollView root to three required children: a nested loading-screen
 * binding, a RecyclerView and a SwipeRefreshLayout. inflate builds the view detached, attaches it
 * only on request and hands it to bind. bind looks the children up by id and either returns a
 * binding holding all of them or throws, naming the first id it could not find. The fields are
 * final and set once, so each binding stays tied to the one view tree it was built from.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentYourDonationsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewGalleryImages;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentYourDonationsBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewGalleryImages, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewGalleryImages = recyclerViewGalleryImages;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYourDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens below, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_your_donations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYourDonationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id that failed;
    // lookups run in a fixed order and only the first missing view is reported.
    missingId: {
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The found view is wrapped by the nested binding's own bind, so the loading screen is
      // exposed as a binding rather than as a bare view.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewGalleryImages;
      RecyclerView recyclerViewGalleryImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGalleryImages == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrongly typed root could raise ClassCastException.
      return new FragmentYourDonationsBinding((ScrollView) rootView, binding_loadingScreen,
          recyclerViewGalleryImages, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
