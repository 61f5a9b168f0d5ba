/*
 * Binds the item_crop layout, whose root is a CardView, to typed fields for an image, a label and
 * a RelativeLayout container. bind resolves the three children by id and exposes the root twice,
 * as getRoot and as the field item. It throws naming the first child it cannot find.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class ItemCropBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  /**
   * Refers to the same CardView object as rootView.
   */
  @NonNull
  public final CardView item;

  @NonNull
  public final TextView label;

  @NonNull
  public final RelativeLayout layoutCrop;

  private ItemCropBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull CardView item, @NonNull TextView label, @NonNull RelativeLayout layoutCrop) {
    this.rootView = rootView;
    this.image = image;
    this.item = item;
    this.label = label;
    this.layoutCrop = layoutCrop;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // item is the root itself, so it is cast rather than looked up and cannot be missing; a root
      // that is not a CardView throws ClassCastException here, before label is searched.
      CardView item = (CardView) rootView;

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.layout_crop;
      RelativeLayout layoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrop == null) {
        break missingId;
      }

      // Reached only when image, label and layout_crop were all found.
      return new ItemCropBinding((CardView) rootView, image, item, label, layoutCrop);
    }
    // For example, a missing label leaves id at R.id.label, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
