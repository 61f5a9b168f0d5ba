/*
 * Binds the activity_image layout to typed fields: four tool buttons (crop, flip, resize and
 * rotate), the image, a header text and the toolbar. inflate builds the tree and passes its root
 * to bind. bind looks the seven views up by id in field order and stops at the first one that is
 * absent. All fields are final and non-null, so code holding a binding can use any view without
 * null checks.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

/**
 * Typed handles to the views of the activity_image layout, under a LinearLayout root.
 */
public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCrop;

  @NonNull
  public final ImageButton buttonFlip;

  @NonNull
  public final ImageButton buttonResize;

  @NonNull
  public final ImageButton buttonRotate;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textviewHeader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order follows the field order bind uses, and every view arrives already found.
   */
  private ActivityImageBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonCrop,
      @NonNull ImageButton buttonFlip, @NonNull ImageButton buttonResize,
      @NonNull ImageButton buttonRotate, @NonNull ImageView imageView,
      @NonNull TextView textviewHeader, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonCrop = buttonCrop;
    this.buttonFlip = buttonFlip;
    this.buttonResize = buttonResize;
    this.buttonRotate = buttonRotate;
    this.imageView = imageView;
    this.textviewHeader = textviewHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent, to which the root is added as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_crop;
      // findChildViewById searches every view below the root at any depth, but never the root
      // itself.
      ImageButton buttonCrop = ViewBindings.findChildViewById(rootView, id);
      if (buttonCrop == null) {
        break missingId;
      }

      id = R.id.button_flip;
      ImageButton buttonFlip = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlip == null) {
        break missingId;
      }

      id = R.id.button_resize;
      ImageButton buttonResize = ViewBindings.findChildViewById(rootView, id);
      if (buttonResize == null) {
        break missingId;
      }

      id = R.id.button_rotate;
      ImageButton buttonRotate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotate == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textview_header;
      TextView textviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textviewHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, while the buttons and the image may sit at any
      // depth beneath it.
      return new ActivityImageBinding((LinearLayout) rootView, buttonCrop, buttonFlip, buttonResize,
          buttonRotate, imageView, textviewHeader, toolbar);
    }
    // A layout without button_flip stops here with id still R.id.button_flip, because button_crop
    // was found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
