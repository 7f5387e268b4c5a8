/*
 * Binds the views of the popup_age_check layout. inflate builds the tree, and bind looks up
 * fifteen children by id in a fixed order before wrapping them with the RelativeLayout root in one
 * object with final fields. The first missing id ends the lookups and is reported by resource name
 * in a NullPointerException, so a binding either holds every view or is never created.
 */
package com.sellelor.webviewapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.webviewapp.R;

public final class PopupAgeCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The ten digit buttons are kept as separate fields, btDigit0 to btDigit9, not as an array, so
   * code that treats them alike must name each one.
   */
  @NonNull
  public final Button btDigit0;

  @NonNull
  public final Button btDigit1;

  @NonNull
  public final Button btDigit2;

  @NonNull
  public final Button btDigit3;

  @NonNull
  public final Button btDigit4;

  @NonNull
  public final Button btDigit5;

  @NonNull
  public final Button btDigit6;

  @NonNull
  public final Button btDigit7;

  @NonNull
  public final Button btDigit8;

  @NonNull
  public final Button btDigit9;

  @NonNull
  public final EditText etAnswer;

  /**
   * header is a RelativeLayout found inside the root, a different view from the one getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvRandomNumber;

  /**
   * Arguments follow the same order as the lookups in bind. Adding a view means changing the
   * fields, this signature and the call in bind together.
   */
  private PopupAgeCheckBinding(@NonNull RelativeLayout rootView, @NonNull Button btDigit0,
      @NonNull Button btDigit1, @NonNull Button btDigit2, @NonNull Button btDigit3,
      @NonNull Button btDigit4, @NonNull Button btDigit5, @NonNull Button btDigit6,
      @NonNull Button btDigit7, @NonNull Button btDigit8, @NonNull Button btDigit9,
      @NonNull EditText etAnswer, @NonNull RelativeLayout header, @NonNull ImageView imageView4,
      @NonNull TextView textView5, @NonNull TextView tvRandomNumber) {
    this.rootView = rootView;
    this.btDigit0 = btDigit0;
    this.btDigit1 = btDigit1;
    this.btDigit2 = btDigit2;
    this.btDigit3 = btDigit3;
    this.btDigit4 = btDigit4;
    this.btDigit5 = btDigit5;
    this.btDigit6 = btDigit6;
    this.btDigit7 = btDigit7;
    this.btDigit8 = btDigit8;
    this.btDigit9 = btDigit9;
    this.etAnswer = etAnswer;
    this.header = header;
    this.imageView4 = imageView4;
    this.textView5 = textView5;
    this.tvRandomNumber = tvRandomNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAgeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAgeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater. When it is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.popup_age_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAgeCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run from btDigit0 through tvRandomNumber. If, say, btDigit3 is missing, the break
    // leaves id at R.id.btDigit3, the three earlier results are dropped, and the throw below names
    // that id.
    missingId: {
      id = R.id.btDigit0;
      Button btDigit0 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit0 == null) {
        break missingId;
      }

      id = R.id.btDigit1;
      Button btDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit1 == null) {
        break missingId;
      }

      id = R.id.btDigit2;
      Button btDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit2 == null) {
        break missingId;
      }

      id = R.id.btDigit3;
      Button btDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit3 == null) {
        break missingId;
      }

      id = R.id.btDigit4;
      Button btDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit4 == null) {
        break missingId;
      }

      id = R.id.btDigit5;
      Button btDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit5 == null) {
        break missingId;
      }

      id = R.id.btDigit6;
      Button btDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit6 == null) {
        break missingId;
      }

      id = R.id.btDigit7;
      Button btDigit7 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit7 == null) {
        break missingId;
      }

      id = R.id.btDigit8;
      Button btDigit8 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit8 == null) {
        break missingId;
      }

      id = R.id.btDigit9;
      Button btDigit9 = ViewBindings.findChildViewById(rootView, id);
      if (btDigit9 == null) {
        break missingId;
      }

      id = R.id.etAnswer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      // Each lookup's generic result is assigned to a declared type. A view with the right id but
      // a different class makes the assignment fail with ClassCastException.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tvRandomNumber;
      TextView tvRandomNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomNumber == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a RelativeLayout throws
      // ClassCastException here, after all fifteen lookups have succeeded.
      return new PopupAgeCheckBinding((RelativeLayout) rootView, btDigit0, btDigit1, btDigit2,
          btDigit3, btDigit4, btDigit5, btDigit6, btDigit7, btDigit8, btDigit9, etAnswer, header,
          imageView4, textView5, tvRandomNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
