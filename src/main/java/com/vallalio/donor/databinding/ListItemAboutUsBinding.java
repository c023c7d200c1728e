/*
 * Binds a list item layout whose root is a CardView to four required children: a PhotoView, a
 * LottieAnimationView and two TextViews. inflate inflates detached, attaches only on request and
 * then delegates to bind, which finds each child by id in a fixed order and throws on the first
 * one absent. The constructor is private and every field is final, so instances come only from
 * bind and never change.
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

import com.airbnb.lottie.LottieAnimationView;
import com.github.chrisbanes.photoview.PhotoView;
import com.vallalio.donor.R;

public final class ListItemAboutUsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final PhotoView imgAboutUs;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView txtFAQsAnswer;

  @NonNull
  public final TextView txtFAQsQuestion;

  private ListItemAboutUsBinding(@NonNull CardView rootView, @NonNull PhotoView imgAboutUs,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView txtFAQsAnswer,
      @NonNull TextView txtFAQsQuestion) {
    this.rootView = rootView;
    this.imgAboutUs = imgAboutUs;
    this.lottieAnimationView = lottieAnimationView;
    this.txtFAQsAnswer = txtFAQsAnswer;
    this.txtFAQsQuestion = txtFAQsQuestion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating detached; with attachToParent true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.list_item_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAboutUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if imgAboutUs is found but lottieAnimationView is not, the break leaves id at
    // R.id.lottieAnimationView, the message names that id, and the two TextView lookups never run.
    missingId: {
      id = R.id.imgAboutUs;
      PhotoView imgAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (imgAboutUs == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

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

      return new ListItemAboutUsBinding((CardView) rootView, imgAboutUs, lottieAnimationView,
          txtFAQsAnswer, txtFAQsQuestion);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
