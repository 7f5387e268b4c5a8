/*
 * Collects the views of the single picture viewer as typed fields: the image, the back arrow and
 * its surrounding layout, the delete and share icons, and the share button. inflate creates the
 * tree from activity_single_image_viewer and passes its root to bind. bind checks six ids one
 * after another and stops at the first missing one. When it stops, it throws with that id's
 * resource name; otherwise it builds the binding around the RelativeLayout root.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

/**
 * Binding for activity_single_image_viewer: the picture, the back, delete and share icons and the
 * share button.
 */
public final class ActivitySingleImageViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView imgArrowBack;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final RelativeLayout imgGoBack;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgView;

  private ActivitySingleImageViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnShare, @NonNull ImageView imgArrowBack, @NonNull ImageView imgDelete,
      @NonNull RelativeLayout imgGoBack, @NonNull ImageView imgShare, @NonNull ImageView imgView) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.imgArrowBack = imgArrowBack;
    this.imgDelete = imgDelete;
    this.imgGoBack = imgGoBack;
    this.imgShare = imgShare;
    this.imgView = imgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is unattached and has no parent layout params; the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's root rather than parent, which is what bind
    // expects. The optional addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_single_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleImageViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The check order only decides which id is reported when several are missing. With both
      // btnShare and imgView absent, the error names btnShare.
      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.imgArrowBack;
      ImageView imgArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowBack == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgGoBack;
      // This lookup expects a RelativeLayout; a different view type at this id fails the generic
      // assignment with ClassCastException rather than reaching the null check.
      RelativeLayout imgGoBack = ViewBindings.findChildViewById(rootView, id);
      if (imgGoBack == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      // Casting the root requires activity_single_image_viewer to have a RelativeLayout at its
      // top.
      return new ActivitySingleImageViewerBinding((RelativeLayout) rootView, btnShare,
          imgArrowBack, imgDelete, imgGoBack, imgShare, imgView);
    }
    // id keeps the value of the lookup that failed, so the message points at the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
