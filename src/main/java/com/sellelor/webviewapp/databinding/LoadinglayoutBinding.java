package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

/**
 * Binding for loadinglayout, the loading overlay that other layouts include. Its only required
 * child is loadingMsg.
 */
public final class LoadinglayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Required: bind() throws before building a binding without it.
   */
  @NonNull
  public final TextView loadingMsg;

  private LoadinglayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView loadingMsg) {
    this.rootView = rootView;
    this.loadingMsg = loadingMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadinglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadinglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.loadinglayout, parent, false);
    // The overlay is added only after an unattached inflate, so the binding wraps the overlay's
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadinglayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the only lookup, so a missing loadingMsg is the only error this bind reports.
      id = R.id.loadingMsg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      // When included, rootView is the include's view; it must be a RelativeLayout or this cast
      // fails.
      return new LoadinglayoutBinding((RelativeLayout) rootView, loadingMsg);
    }
    // The full resource name tells which view was missing; a parent binding that calls this fails
    // with the same error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
