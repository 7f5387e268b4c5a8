/*
 * Finds and holds the views of the language screen so callers get them as typed fields instead of
 * repeated lookups. inflate builds the tree from activity_language and hands its root to bind.
 * bind looks up each required child by id and wraps the included loading overlay in its own
 * LoadinglayoutBinding. If any child is absent, bind throws with that id's resource name. getRoot
 * returns the RelativeLayout that bind was given, ready for setContentView.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

/**
 * Binding for activity_language: the toolbar, the language grid, the set button and the included
 * loading overlay.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSetLang;

  @NonNull
  public final LoadinglayoutBinding loadingLayout;

  @NonNull
  public final RecyclerView rcViewLang;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLanguageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSetLang,
      @NonNull LoadinglayoutBinding loadingLayout, @NonNull RecyclerView rcViewLang,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSetLang = btnSetLang;
    this.loadingLayout = loadingLayout;
    this.rcViewLang = rcViewLang;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent to take layout params from and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind must receive. The root is attached by hand below when asked.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSetLang;
      Button btnSetLang = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLang == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The overlay is bound as its own binding, so a missing loadingMsg inside it throws from
      // LoadinglayoutBinding.bind before rcViewLang and toolbar are checked.
      LoadinglayoutBinding binding_loadingLayout = LoadinglayoutBinding.bind(loadingLayout);

      id = R.id.rcViewLang;
      RecyclerView rcViewLang = ViewBindings.findChildViewById(rootView, id);
      if (rcViewLang == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new ActivityLanguageBinding((RelativeLayout) rootView, btnSetLang,
          binding_loadingLayout, rcViewLang, toolbar);
    }
    // id still holds the last id tried. If rcViewLang was the lookup that returned null, the
    // message names rcViewLang.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
