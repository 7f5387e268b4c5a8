/*
 * Binds the views of the no_internet layout to typed fields. The inflate methods build the view
 * tree and hand its root to bind. bind looks up five required children by id and either returns a
 * binding holding them or throws, naming the first id it could not find. The root must be a
 * RelativeLayout, and all fields are final, so one binding always refers to one inflated tree.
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

/**
 * Instances come only from bind, so every field is non-null once a binding exists.
 */
public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final View lineSeparate;

  @NonNull
  public final TextView purchaseText;

  private NoInternetBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull Button btnCancel, @NonNull Button btnRetry, @NonNull View lineSeparate,
      @NonNull TextView purchaseText) {
    this.rootView = rootView;
    this.appName = appName;
    this.btnCancel = btnCancel;
    this.btnRetry = btnRetry;
    this.lineSeparate = lineSeparate;
    this.purchaseText = purchaseText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting tree is not attached to any parent and gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params. Attachment, when requested, happens just below, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from any check skips the return, so control falls to the throw with id still set to
    // the missing view. For example, if btnRetry is absent, id is R.id.btnRetry, even though
    // appName and btnCancel were already found.
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.lineSeparate;
      View lineSeparate = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparate == null) {
        break missingId;
      }

      id = R.id.purchaseText;
      TextView purchaseText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root that is not a RelativeLayout ends
      // in ClassCastException here.
      return new NoInternetBinding((RelativeLayout) rootView, appName, btnCancel, btnRetry,
          lineSeparate, purchaseText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
