/*
 * Binds the views of the fragment_volunteers_list layout into a holder with typed, non-null
 * fields. inflate builds the tree from the layout and passes the root to bind. bind wraps the
 * included loadingScreen subtree in its own LoadingScreenLayoutBinding and then looks up the list
 * and two text views. When any lookup returns null, bind throws a NullPointerException naming that
 * id instead of returning.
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

public final class FragmentVolunteersListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The nested binding for the included layout; its own views are reached through it.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  /**
   * Stored as found, with no adapter or layout manager set, so the caller supplies both.
   */
  @NonNull
  public final RecyclerView recyclerViewVolunteers;

  @NonNull
  public final TextView txtVolunteers;

  @NonNull
  public final TextView txtVolunteersCount;

  private FragmentVolunteersListBinding(@NonNull ScrollView rootView,
      @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull RecyclerView recyclerViewVolunteers, @NonNull TextView txtVolunteers,
      @NonNull TextView txtVolunteersCount) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.recyclerViewVolunteers = recyclerViewVolunteers;
    this.txtVolunteers = txtVolunteers;
    this.txtVolunteersCount = txtVolunteersCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolunteersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolunteersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from it without being
    // attached. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_volunteers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolunteersListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it executes even when
      // recyclerViewVolunteers or a text view is missing.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.recyclerViewVolunteers;
      RecyclerView recyclerViewVolunteers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVolunteers == null) {
        break missingId;
      }

      id = R.id.txtVolunteers;
      TextView txtVolunteers = ViewBindings.findChildViewById(rootView, id);
      if (txtVolunteers == null) {
        break missingId;
      }

      id = R.id.txtVolunteersCount;
      TextView txtVolunteersCount = ViewBindings.findChildViewById(rootView, id);
      if (txtVolunteersCount == null) {
        break missingId;
      }

      // The cast to ScrollView comes only after every lookup succeeds. A root of another type
      // throws ClassCastException here.
      return new FragmentVolunteersListBinding((ScrollView) rootView, binding_loadingScreen,
          recyclerViewVolunteers, txtVolunteers, txtVolunteersCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
