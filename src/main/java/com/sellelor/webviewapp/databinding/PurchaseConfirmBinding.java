/*
 * Binds the views of the purchase_confirm layout. inflate builds the tree, and bind looks up five
 * required children in order. It returns a binding holding them with the RelativeLayout root, or
 * throws naming the first id it could not find. Several ids (appName, lineSeparate, purchaseText)
 * match those in the no_internet binding, but each binding searches only under its own root.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

public final class PurchaseConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final Button laterBtn;

  @NonNull
  public final View lineSeparate;

  @NonNull
  public final Button purchaseBtn;

  @NonNull
  public final TextView purchaseText;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private PurchaseConfirmBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull Button laterBtn, @NonNull View lineSeparate, @NonNull Button purchaseBtn,
      @NonNull TextView purchaseText) {
    this.rootView = rootView;
    this.appName = appName;
    this.laterBtn = laterBtn;
    this.lineSeparate = lineSeparate;
    this.purchaseBtn = purchaseBtn;
    this.purchaseText = purchaseText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.purchase_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookup order is appName, laterBtn, lineSeparate, purchaseBtn, purchaseText. If purchaseBtn
    // is missing, the break leaves id at R.id.purchaseBtn and the throw reports that name.
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.laterBtn;
      Button laterBtn = ViewBindings.findChildViewById(rootView, id);
      if (laterBtn == null) {
        break missingId;
      }

      id = R.id.lineSeparate;
      View lineSeparate = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparate == null) {
        break missingId;
      }

      id = R.id.purchaseBtn;
      Button purchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBtn == null) {
        break missingId;
      }

      id = R.id.purchaseText;
      TextView purchaseText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root that is not a RelativeLayout ends
      // in ClassCastException.
      return new PurchaseConfirmBinding((RelativeLayout) rootView, appName, laterBtn, lineSeparate,
          purchaseBtn, purchaseText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
