/*
 * Gives typed access to the WebView screen's views: the web view, the grey shade, the confetti
 * view and the loading overlay. inflate builds the tree from activity_main and passes its root to
 * bind. bind finds each child by id in a fixed order and throws with the first missing id's
 * resource name. Unlike the language screen, the loading overlay here is taken as a bare view with
 * no nested lookup.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * Binding for activity_main, the WebView screen shared by the home, paywall, category and coloring
 * book activities.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout greyShade;

  @NonNull
  public final KonfettiView konfettiView;

  /**
   * A plain RelativeLayout, not a nested binding.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final WebView webview;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout greyShade,
      @NonNull KonfettiView konfettiView, @NonNull RelativeLayout loadingLayout,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.greyShade = greyShade;
    this.konfettiView = konfettiView;
    this.loadingLayout = loadingLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached and the caller places it, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, so bind always sees
    // activity_main's root. Attaching, when asked, happens separately.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.greyShade;
      RelativeLayout greyShade = ViewBindings.findChildViewById(rootView, id);
      if (greyShade == null) {
        break missingId;
      }

      id = R.id.konfettiView;
      KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
      if (konfettiView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      // Only the overlay's own view is required here; its children are not checked, so a layout
      // change inside it cannot make bind fail.
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast ties this binding to a RelativeLayout root; binding any other view throws
      // ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, greyShade, konfettiView,
          loadingLayout, webview);
    }
    // The reported name belongs to the first lookup in the order above that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
