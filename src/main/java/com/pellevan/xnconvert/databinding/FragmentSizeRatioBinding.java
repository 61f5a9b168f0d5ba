/*
 * Binds the fragment_size_ratio layout, a LinearLayout root with two required EditText children.
 * Its fields and lookups have the same shape as the pixel-size binding, but it inflates a
 * different layout resource. Inflation goes through bind, so a binding exists only when both views
 * were found.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

/**
 * Instances are immutable; callers read editHeight and editWidth directly rather than through
 * getters.
 */
public final class FragmentSizeRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editHeight;

  @NonNull
  public final EditText editWidth;

  private FragmentSizeRatioBinding(@NonNull LinearLayout rootView, @NonNull EditText editHeight,
      @NonNull EditText editWidth) {
    this.rootView = rootView;
    this.editHeight = editHeight;
    this.editWidth = editWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSizeRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizeRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the parent when asked to attach, so attachment is false here and done
    // by hand below when requested.
    View root = inflater.inflate(R.layout.fragment_size_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizeRatioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both lookups reuse the id variable, so whichever fails is the one reported.
      id = R.id.edit_height;
      EditText editHeight = ViewBindings.findChildViewById(rootView, id);
      if (editHeight == null) {
        break missingId;
      }

      id = R.id.edit_width;
      EditText editWidth = ViewBindings.findChildViewById(rootView, id);
      if (editWidth == null) {
        break missingId;
      }

      return new FragmentSizeRatioBinding((LinearLayout) rootView, editHeight, editWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
