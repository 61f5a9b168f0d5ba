/*
 * Wraps the layout_actionbar_crop layout, a LinearLayout root with two required image buttons
 * under the ids button_cancel and button_ok. inflate creates the views and calls bind, which
 * checks both ids before constructing the binding.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class LayoutActionbarCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonOk;

  private LayoutActionbarCropBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonCancel, @NonNull ImageButton buttonOk) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionbarCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionbarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; only the branch below does, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_actionbar_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionbarCropBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_cancel;
      // button_cancel is looked up before button_ok, so if both are absent the message names
      // button_cancel.
      ImageButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      ImageButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // Reached only when both buttons exist; casting the root to LinearLayout throws
      // ClassCastException if the layout's root is of another type.
      return new LayoutActionbarCropBinding((LinearLayout) rootView, buttonCancel, buttonOk);
    }
    // The reported name has the package:type/entry form of getResourceName, ending in button_ok
    // when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
