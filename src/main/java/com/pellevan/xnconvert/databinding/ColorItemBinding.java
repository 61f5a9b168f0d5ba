/*
 * Holds the views of the color_item layout, a LinearLayout root with one button, so callers can
 * reach them without repeated lookups. inflate builds the layout and hands it to bind, which
 * checks that the color button exists and throws if it does not.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class ColorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton color;

  /**
   * This is the same object as rootView, because bind casts the root view itself into this field
   * instead of looking up a child.
   */
  @NonNull
  public final LinearLayout linearLayout;

  private ColorItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton color,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.color = color;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; attaching is done below, and with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color;
      AppCompatButton color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      LinearLayout linearLayout = (LinearLayout) rootView;

      return new ColorItemBinding((LinearLayout) rootView, color, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
