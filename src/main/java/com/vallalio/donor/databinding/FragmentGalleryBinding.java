/*
 * Exposes the gallery screen's views under a scroll-view root: two buttons, a list, a
 * pull-to-refresh container and the nested loading-screen binding. Inflation from resources and
 * binding of an existing tree both end in bind. bind resolves the five children one after another
 * and throws at the first absent id. The private constructor is reached only after all lookups
 * succeed, so every field holds a real view.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallalio.donor.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FloatingActionButton btnAddImageToGallery;

  @NonNull
  public final AppCompatButton btnReviewStatus;

  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewGalleryImages;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentGalleryBinding(@NonNull ScrollView rootView,
      @NonNull FloatingActionButton btnAddImageToGallery,
      @NonNull AppCompatButton btnReviewStatus,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewGalleryImages,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btnAddImageToGallery = btnAddImageToGallery;
    this.btnReviewStatus = btnReviewStatus;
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
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a given parent shape the layout parameters while leaving the attach
    // decision to the check below. That check dereferences parent, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, and id then names the view that was not found.
    // For example, if btnReviewStatus is missing, the error names it and the loading screen, list
    // and refresh container are not looked up.
    missingId: {
      id = R.id.btnAddImageToGallery;
      FloatingActionButton btnAddImageToGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImageToGallery == null) {
        break missingId;
      }

      id = R.id.btnReviewStatus;
      AppCompatButton btnReviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewStatus == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      // The loading screen is found as a plain View and then wrapped in its own binding before the
      // next lookup. Any exception from that nested bind leaves this method at once, and the
      // remaining views stay unchecked.
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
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

      return new FragmentGalleryBinding((ScrollView) rootView, btnAddImageToGallery, btnReviewStatus,
          binding_loadingScreen, recyclerViewGalleryImages, swipeRefresh);
    }
    // The failing id is resolved to its resource name, of the form package:id/entry, so the
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
