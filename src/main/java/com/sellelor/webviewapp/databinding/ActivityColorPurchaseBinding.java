/*
 * Binds the activity_color_purchase layout, whose only required child is the btn_premium button,
 * to a typed field. inflate builds the tree and passes it to bind. bind looks up that one id,
 * casts the root to RelativeLayout and returns the binding, or throws naming the id if the button
 * is missing.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

public final class ActivityColorPurchaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPremium;

  private ActivityColorPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPremium) {
    this.rootView = rootView;
    this.btnPremium = btnPremium;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColorPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root itself only when asked, so the returned binding always
    // wraps the layout root. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_color_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColorPurchaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The resource id is btn_premium while the field is btnPremium, so the error message shows
      // the resource form of the name.
      id = R.id.btn_premium;
      Button btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      return new ActivityColorPurchaseBinding((RelativeLayout) rootView, btnPremium);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
