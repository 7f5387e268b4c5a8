/*
 * Binds the sixteen required children of the activity_crayon_coloring layout to typed fields,
 * including KonfettiView and ScratchCardLayout widgets from outside libraries. inflate builds the
 * view tree and passes it to bind. bind checks each id in a fixed order and either returns a
 * binding holding all of them or throws a NullPointerException naming the first id it could not
 * find. The fields are final and are set once in the private constructor.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class ActivityCrayonColoringBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clickGoHome;

  @NonNull
  public final RelativeLayout clickGoNext;

  @NonNull
  public final RelativeLayout clickShare;

  @NonNull
  public final ImageView coloredImage;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imgBackArrow;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final KonfettiView konfettiView;

  @NonNull
  public final RelativeLayout layoutPercentage;

  /**
   * Unlike the gallery binding, loadingLayout here is a plain RelativeLayout rather than a nested
   * binding, so its children are not bound.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final RelativeLayout rootDrawBoard;

  @NonNull
  public final ScratchCardLayout scratchCard;

  @NonNull
  public final CardView solution1;

  @NonNull
  public final TextView tvPaintProgress;

  /**
   * Argument order must match the constructor call in bind exactly, because many parameters share
   * a type and a swap would still compile. For example, exchanging imageView6 and imageView7 would
   * bind each field to the other view.
   */
  private ActivityCrayonColoringBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickGoHome, @NonNull RelativeLayout clickGoNext,
      @NonNull RelativeLayout clickShare, @NonNull ImageView coloredImage,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
      @NonNull ImageView imgBackArrow, @NonNull ImageView imgColor,
      @NonNull KonfettiView konfettiView, @NonNull RelativeLayout layoutPercentage,
      @NonNull RelativeLayout loadingLayout, @NonNull RelativeLayout rootDrawBoard,
      @NonNull ScratchCardLayout scratchCard, @NonNull CardView solution1,
      @NonNull TextView tvPaintProgress) {
    this.rootView = rootView;
    this.clickGoHome = clickGoHome;
    this.clickGoNext = clickGoNext;
    this.clickShare = clickShare;
    this.coloredImage = coloredImage;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imgBackArrow = imgBackArrow;
    this.imgColor = imgColor;
    this.konfettiView = konfettiView;
    this.layoutPercentage = layoutPercentage;
    this.loadingLayout = loadingLayout;
    this.rootDrawBoard = rootDrawBoard;
    this.scratchCard = scratchCard;
    this.solution1 = solution1;
    this.tvPaintProgress = tvPaintProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that uses no parent and does not attach, so the caller must place
   * getRoot() in a container itself.
   */
  @NonNull
  public static ActivityCrayonColoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrayonColoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. When attachToParent is true the root is added to parent
    // afterward, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_crayon_coloring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrayonColoringBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are tried from top to bottom. A layout lacking both konfettiView and solution1 exits
    // with id set to R.id.konfettiView, so the error names konfettiView only.
    missingId: {
      id = R.id.clickGoHome;
      RelativeLayout clickGoHome = ViewBindings.findChildViewById(rootView, id);
      if (clickGoHome == null) {
        break missingId;
      }

      id = R.id.clickGoNext;
      RelativeLayout clickGoNext = ViewBindings.findChildViewById(rootView, id);
      if (clickGoNext == null) {
        break missingId;
      }

      id = R.id.clickShare;
      RelativeLayout clickShare = ViewBindings.findChildViewById(rootView, id);
      if (clickShare == null) {
        break missingId;
      }

      id = R.id.coloredImage;
      ImageView coloredImage = ViewBindings.findChildViewById(rootView, id);
      if (coloredImage == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imgBackArrow;
      ImageView imgBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgBackArrow == null) {
        break missingId;
      }

      id = R.id.imgColor;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.konfettiView;
      // The generic lookup takes its type, KonfettiView, from the assignment. A view with this id
      // of another type therefore throws ClassCastException here instead of breaking out of the
      // block.
      KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
      if (konfettiView == null) {
        break missingId;
      }

      id = R.id.layoutPercentage;
      RelativeLayout layoutPercentage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPercentage == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rootDrawBoard;
      RelativeLayout rootDrawBoard = ViewBindings.findChildViewById(rootView, id);
      if (rootDrawBoard == null) {
        break missingId;
      }

      id = R.id.scratchCard;
      // Same typed lookup as above: the view must really be a ScratchCardLayout, or the cast on
      // assignment fails.
      ScratchCardLayout scratchCard = ViewBindings.findChildViewById(rootView, id);
      if (scratchCard == null) {
        break missingId;
      }

      id = R.id.solution1;
      CardView solution1 = ViewBindings.findChildViewById(rootView, id);
      if (solution1 == null) {
        break missingId;
      }

      id = R.id.tvPaintProgress;
      TextView tvPaintProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPaintProgress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type throws
      // ClassCastException after all sixteen lookups have succeeded.
      return new ActivityCrayonColoringBinding((RelativeLayout) rootView, clickGoHome, clickGoNext,
          clickShare, coloredImage, imageView6, imageView7, imageView8, imgBackArrow, imgColor,
          konfettiView, layoutPercentage, loadingLayout, rootDrawBoard, scratchCard, solution1,
          tvPaintProgress);
    }
    // Runs only after a break, with id still holding the resource id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
