/*
 * Gives typed, final references to the views of the fragment_admins_list layout: a nested
 * loading-screen binding, a RecyclerView and two labels. inflate builds the tree and passes its
 * root to bind. bind finds each child by id and either returns a filled instance or throws, naming
 * the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentAdminsListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding for an included layout, built in bind from the view found under
   * loadingScreen.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final RecyclerView recyclerViewAdminsInIndia;

  @NonNull
  public final TextView txtAdminsInIndia;

  @NonNull
  public final TextView txtAdminsInIndiaCount;

  private FragmentAdminsListBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewAdminsInIndia, @NonNull TextView txtAdminsInIndia,
      @NonNull TextView txtAdminsInIndiaCount) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewAdminsInIndia = recyclerViewAdminsInIndia;
    this.txtAdminsInIndia = txtAdminsInIndia;
    this.txtAdminsInIndiaCount = txtAdminsInIndiaCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so that bind receives the layout root itself. attachToParent then
    // adds it to parent by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_admins_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loadingScreen;
      // loadingScreen is checked first, so if it and the list are both missing, the error names
      // loadingScreen.
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // Built before the remaining lookups succeed. If a later view is missing, this nested
      // binding is discarded along with everything else when the exception is thrown.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewAdminsInIndia;
      RecyclerView recyclerViewAdminsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAdminsInIndia == null) {
        break missingId;
      }

      id = R.id.txtAdminsInIndia;
      TextView txtAdminsInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminsInIndia == null) {
        break missingId;
      }

      id = R.id.txtAdminsInIndiaCount;
      TextView txtAdminsInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminsInIndiaCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new FragmentAdminsListBinding((ScrollView) rootView, binding_loadingScreen,
          recyclerViewAdminsInIndia, txtAdminsInIndia, txtAdminsInIndiaCount);
    }
    // id still holds the failed lookup's id. For example, a missing txtAdminsInIndiaCount gives a
    // message ending in id/txtAdminsInIndiaCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
