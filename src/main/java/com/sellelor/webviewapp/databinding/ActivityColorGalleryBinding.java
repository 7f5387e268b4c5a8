/*
 * Binds the views of the activity_color_gallery layout to typed fields, so callers reach each
 * required child without doing their own lookups. inflate builds the view tree and hands it to
 * bind. bind looks up every required id in a fixed order and wraps the included loading layout in
 * its own binding. It then either returns a filled instance or throws, naming the first id it
 * could not find. Instances hold only the views passed to the private constructor.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

public final class ActivityColorGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bgShade;

  @NonNull
  public final ImageView imgArrowBack;

  @NonNull
  public final RelativeLayout imgGoBack;

  @NonNull
  public final RelativeLayout layoutEmptyBoxArea;

  @NonNull
  public final RelativeLayout layoutEmptyMsgHolder;

  /**
   * Holds the binding of the included loading layout rather than a raw view, so that layout's
   * views are reached through this object's own fields.
   */
  @NonNull
  public final LoadinglayoutBinding loadingLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final RecyclerView rcViewGallery;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityColorGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bgShade, @NonNull ImageView imgArrowBack,
      @NonNull RelativeLayout imgGoBack, @NonNull RelativeLayout layoutEmptyBoxArea,
      @NonNull RelativeLayout layoutEmptyMsgHolder, @NonNull LoadinglayoutBinding loadingLayout,
      @NonNull LinearLayout noDataLayout, @NonNull RecyclerView rcViewGallery,
      @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.bgShade = bgShade;
    this.imgArrowBack = imgArrowBack;
    this.imgGoBack = imgGoBack;
    this.layoutEmptyBoxArea = layoutEmptyBoxArea;
    this.layoutEmptyMsgHolder = layoutEmptyMsgHolder;
    this.loadingLayout = loadingLayout;
    this.noDataLayout = noDataLayout;
    this.rcViewGallery = rcViewGallery;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityColorGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand afterward, so bind
    // receives the layout root itself rather than the parent. Passing true with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_color_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColorGalleryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first miss. If both rcViewGallery and textView4
    // are absent, id still holds R.id.rcViewGallery when the block exits, and only that name is
    // reported.
    missingId: {
      id = R.id.bgShade;
      RelativeLayout bgShade = ViewBindings.findChildViewById(rootView, id);
      if (bgShade == null) {
        break missingId;
      }

      id = R.id.imgArrowBack;
      ImageView imgArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowBack == null) {
        break missingId;
      }

      id = R.id.imgGoBack;
      RelativeLayout imgGoBack = ViewBindings.findChildViewById(rootView, id);
      if (imgGoBack == null) {
        break missingId;
      }

      id = R.id.layoutEmptyBoxArea;
      RelativeLayout layoutEmptyBoxArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyBoxArea == null) {
        break missingId;
      }

      id = R.id.layoutEmptyMsgHolder;
      RelativeLayout layoutEmptyMsgHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMsgHolder == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      // Fetched as a plain View because the include is then handed to LoadinglayoutBinding.bind,
      // which builds the nested binding from it.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LoadinglayoutBinding binding_loadingLayout = LoadinglayoutBinding.bind(loadingLayout);

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.rcViewGallery;
      RecyclerView rcViewGallery = ViewBindings.findChildViewById(rootView, id);
      if (rcViewGallery == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type fails here
      // with a ClassCastException even when every id was found.
      return new ActivityColorGalleryBinding((ConstraintLayout) rootView, bgShade, imgArrowBack,
          imgGoBack, layoutEmptyBoxArea, layoutEmptyMsgHolder, binding_loadingLayout, noDataLayout,
          rcViewGallery, textView3, textView4);
    }
    // Reached only after a break. getResourceName turns the saved numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
