/*
 * Binds the feedback form's views, held inside a scroll-view root: a submit button, a text field
 * with its input layout, a progress bar, a title text and a plain view. inflate builds the layout
 * and delegates to bind, and bind can also wrap a tree that already exists. bind fetches the six
 * children in a fixed order and throws on the first one it cannot find. A holder is therefore
 * never created with any field left null.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.vallalio.donor.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextView txtSendFeedback;

  /**
   * Typed as plain View, so whatever widget carries this id is accepted without a class check.
   */
  @NonNull
  public final View view6;

  private FragmentFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull EditText etFeedback,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout textInputLayout4,
      @NonNull TextView txtSendFeedback, @NonNull View view6) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etFeedback = etFeedback;
    this.progressBar = progressBar;
    this.textInputLayout4 = textInputLayout4;
    this.txtSendFeedback = txtSendFeedback;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without adding
    // the view. The addView call below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break here jumps past the return to the throw, keeping in id the lookup that failed. For
    // example, if progressBar is missing, the message names progressBar, and textInputLayout4,
    // txtSendFeedback and view6 are never searched.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.txtSendFeedback;
      TextView txtSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (txtSendFeedback == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // The casted root must be a ScrollView. A root of another class clears every lookup and then
      // throws ClassCastException here.
      return new FragmentFeedbackBinding((ScrollView) rootView, btnSubmit, etFeedback, progressBar,
          textInputLayout4, txtSendFeedback, view6);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message shows the view's id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
