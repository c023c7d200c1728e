/*
 * Wraps a layout whose root must be a FrameLayout and which has no child views to look up, so the
 * binding holds only that root. Callers either use an inflate overload, which ends in bind, or
 * pass an already inflated view straight to bind.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalio.donor.R;

public final class FragmentVolunteersViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentVolunteersViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolunteersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolunteersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false hands bind a detached view; when attachToParent is true the view is
    // attached by hand, and a null parent then throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_volunteers_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolunteersViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than FrameLayout fails here with ClassCastException.
    return new FragmentVolunteersViewBinding((FrameLayout) rootView);
  }
}
