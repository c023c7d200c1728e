/*
 * Binds the list_item_gallery_image layout to typed fields. The root is a CardView holding a
 * button, a nested ConstraintLayout, a zoomable PhotoView, a Lottie animation view and a date
 * text. inflate creates the tree and calls bind, which resolves all five views by id and builds
 * the binding. If one is missing, bind throws and names it.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.chrisbanes.photoview.PhotoView;
import com.vallalio.donor.R;

public final class ListItemGalleryImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnDetails;

  /**
   * This field is itself a container inside the card. The views found after it can sit inside it,
   * because the lookup searches all descendants, not only direct children.
   */
  @NonNull
  public final ConstraintLayout clGalleryImage;

  /**
   * Typed as PhotoView rather than ImageView, so callers get its zoom and pan methods without
   * casting.
   */
  @NonNull
  public final PhotoView imgDonationImage;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView txtUploadDate;

  /**
   * Accepts only views that bind has already found, so every field is non-null once construction
   * ends.
   */
  private ListItemGalleryImageBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnDetails, @NonNull ConstraintLayout clGalleryImage,
      @NonNull PhotoView imgDonationImage, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull TextView txtUploadDate) {
    this.rootView = rootView;
    this.btnDetails = btnDetails;
    this.clGalleryImage = clGalleryImage;
    this.imgDonationImage = imgDonationImage;
    this.lottieAnimationView = lottieAnimationView;
    this.txtUploadDate = txtUploadDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only informs layout parameters, and a true
    // attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.list_item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGalleryImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order, and the first null result jumps past the constructor to the
    // error path.
    missingId: {
      id = R.id.btnDetails;
      AppCompatButton btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.clGalleryImage;
      ConstraintLayout clGalleryImage = ViewBindings.findChildViewById(rootView, id);
      if (clGalleryImage == null) {
        break missingId;
      }

      id = R.id.imgDonationImage;
      // The generic lookup is cast to the declared type on assignment, so a view with this id that
      // is not a PhotoView throws ClassCastException instead of breaking out.
      PhotoView imgDonationImage = ViewBindings.findChildViewById(rootView, id);
      if (imgDonationImage == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.txtUploadDate;
      TextView txtUploadDate = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadDate == null) {
        break missingId;
      }

      // The root must be the CardView of this layout; otherwise this cast throws after all five
      // lookups pass.
      return new ListItemGalleryImageBinding((CardView) rootView, btnDetails, clGalleryImage,
          imgDonationImage, lottieAnimationView, txtUploadDate);
    }
    // Example: if only lottieAnimationView is absent, the first three lookups pass, id holds
    // R.id.lottieAnimationView, and the message ends in id/lottieAnimationView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
