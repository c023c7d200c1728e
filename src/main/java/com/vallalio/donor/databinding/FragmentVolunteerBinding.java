/*
 * Binds the views of the fragment_volunteer layout, one of which is an included layout wrapped in
 * its own LoadingScreenLayoutBinding. inflate creates the tree and passes its root to bind, which
 * finds each required id below the root in a fixed order. bind builds the holder only when every
 * lookup succeeds, and otherwise throws a NullPointerException naming the first id it could not
 * find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallalio.donor.R;

public final class FragmentVolunteerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnApply;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout llRolesOfAdmin;

  /**
   * Holds the nested binding for the loadingScreen subtree, not the raw view, so its children are
   * reached through this object.
   */
  @NonNull
  public final LoadingScreenLayoutBinding loadingScreen;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView txtRolesOfAdmin;

  /**
   * Private, so instances come only from bind once all lookups succeed.
   */
  private FragmentVolunteerBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnApply, @NonNull CardView cardView,
      @NonNull LinearLayout llRolesOfAdmin, @NonNull LoadingScreenLayoutBinding loadingScreen,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textView8,
      @NonNull TextView txtRolesOfAdmin) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.cardView = cardView;
    this.llRolesOfAdmin = llRolesOfAdmin;
    this.loadingScreen = loadingScreen;
    this.lottieAnimationView = lottieAnimationView;
    this.textView8 = textView8;
    this.txtRolesOfAdmin = txtRolesOfAdmin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolunteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; attaching is done by hand, and then parent must be
   * non-null.
   */
  @NonNull
  public static FragmentVolunteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_volunteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolunteerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnApply;
      AppCompatButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.llRolesOfAdmin;
      LinearLayout llRolesOfAdmin = ViewBindings.findChildViewById(rootView, id);
      if (llRolesOfAdmin == null) {
        break missingId;
      }

      // The included layout is first found as a plain View, since only its id is known at this
      // level.
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The nested bind runs right away, before the remaining lookups, so it is invoked even when
      // a later view such as textView8 turns out to be missing.
      LoadingScreenLayoutBinding binding_loadingScreen = LoadingScreenLayoutBinding.bind(loadingScreen);

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.txtRolesOfAdmin;
      TextView txtRolesOfAdmin = ViewBindings.findChildViewById(rootView, id);
      if (txtRolesOfAdmin == null) {
        break missingId;
      }

      // The ScrollView cast is reached only after all lookups pass. Any other root type fails with
      // ClassCastException.
      return new FragmentVolunteerBinding((ScrollView) rootView, btnApply, cardView,
          llRolesOfAdmin, binding_loadingScreen, lottieAnimationView, textView8, txtRolesOfAdmin);
    }
    // id holds the value of the failed lookup, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
