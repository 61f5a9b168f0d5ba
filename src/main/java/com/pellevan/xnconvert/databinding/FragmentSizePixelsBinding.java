/*
 * Binds the fragment_size_pixels layout, which needs two EditText children, edit_height and
 * edit_width. Both inflate paths finish in bind, which looks up edit_height first and then
 * edit_width, and stops at the first one missing.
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

public final class FragmentSizePixelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Height comes before width here and in the constructor, matching the order in which bind looks
   * them up.
   */
  @NonNull
  public final EditText editHeight;

  @NonNull
  public final EditText editWidth;

  private FragmentSizePixelsBinding(@NonNull LinearLayout rootView, @NonNull EditText editHeight,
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
  public static FragmentSizePixelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizePixelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens afterwards, so the inflated root,
    // not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.fragment_size_pixels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizePixelsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, the error names edit_height, since it is looked up first.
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

      return new FragmentSizePixelsBinding((LinearLayout) rootView, editHeight, editWidth);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
