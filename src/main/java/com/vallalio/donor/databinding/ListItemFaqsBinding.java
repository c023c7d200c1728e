/*
 * Binds the list_item_faqs layout, a CardView with an answer text and a question text, to typed
 * fields. inflate builds the tree and calls bind, which finds both views by id or throws, naming
 * the missing one.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class ListItemFaqsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView txtFAQsAnswer;

  @NonNull
  public final TextView txtFAQsQuestion;

  /**
   * Private, so the only way in is bind, after both lookups have returned non-null views.
   */
  private ListItemFaqsBinding(@NonNull CardView rootView, @NonNull TextView txtFAQsAnswer,
      @NonNull TextView txtFAQsQuestion) {
    this.rootView = rootView;
    this.txtFAQsAnswer = txtFAQsAnswer;
    this.txtFAQsQuestion = txtFAQsQuestion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFaqsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFaqsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, and only when asked; it needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_faqs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFaqsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The answer is looked up before the question, so if both are missing the error names
    // txtFAQsAnswer.
    missingId: {
      id = R.id.txtFAQsAnswer;
      TextView txtFAQsAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txtFAQsAnswer == null) {
        break missingId;
      }

      id = R.id.txtFAQsQuestion;
      TextView txtFAQsQuestion = ViewBindings.findChildViewById(rootView, id);
      if (txtFAQsQuestion == null) {
        break missingId;
      }

      // The root must be the layout's CardView, or the cast throws ClassCastException.
      return new ListItemFaqsBinding((CardView) rootView, txtFAQsAnswer, txtFAQsQuestion);
    }
    // Reached only through a break, with id holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
