/*
 * Binds the views of the popup_premium_splash_01 layout. bind finds four children by id, casts the
 * root, and wraps them all; inflate builds the tree and calls bind. The root is stored twice: as
 * the private root returned by getRoot() and as the public rootView field, and both hold the same
 * object.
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

public final class PopupPremiumSplash01Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CardView btnClickGetOffer;

  @NonNull
  public final ImageView imgBanner;

  /**
   * Same object as root. It comes from casting the root view, not from an id lookup, so it can
   * never be reported as missing.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textButton;

  @NonNull
  public final TextView tvPremiumText;

  private PopupPremiumSplash01Binding(@NonNull RelativeLayout root,
      @NonNull CardView btnClickGetOffer, @NonNull ImageView imgBanner,
      @NonNull RelativeLayout rootView, @NonNull TextView textButton,
      @NonNull TextView tvPremiumText) {
    this.root = root;
    this.btnClickGetOffer = btnClickGetOffer;
    this.imgBanner = imgBanner;
    this.rootView = rootView;
    this.textButton = textButton;
    this.tvPremiumText = tvPremiumText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupPremiumSplash01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPremiumSplash01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.popup_premium_splash_01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPremiumSplash01Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // On a break, id still holds the lookup that failed. For example, it is R.id.textButton if
    // that view is absent after the card and banner were found.
    missingId: {
      id = R.id.btnClickGetOffer;
      CardView btnClickGetOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnClickGetOffer == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      // This cast runs between lookups. A root that is not a RelativeLayout therefore throws
      // ClassCastException before textButton and tvPremiumText are searched for.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.textButton;
      TextView textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.tvPremiumText;
      TextView tvPremiumText = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumText == null) {
        break missingId;
      }

      // The first and fourth arguments are the same RelativeLayout, cast twice.
      return new PopupPremiumSplash01Binding((RelativeLayout) rootView, btnClickGetOffer, imgBanner,
          rootView_, textButton, tvPremiumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
