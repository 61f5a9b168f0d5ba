/*
 * Resolves the views of the activity_crop layout once, by id, into final typed fields. Callers
 * then use these fields instead of repeated findViewById calls. inflate builds the tree and hands
 * its root to bind. bind finds the crop image view, the ratio list and the toolbar in that order
 * and throws at the first one that is absent. A layout edit that drops one of these ids therefore
 * fails at bind time with the id's name, not later as a null reference.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.isseiaoki.simplecropview.CropImageView;
import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.CropRatioListView;

/**
 * Typed handles to the views of the activity_crop layout, under a LinearLayout root.
 */
public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final CropRatioListView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind after all three views were found.
   */
  private ActivityCropBinding(@NonNull LinearLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull CropRatioListView listView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the view an activity passes to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.crop_image_view;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.list_view;
      CropRatioListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCropBinding((LinearLayout) rootView, cropImageView, listView, toolbar);
    }
    // getResourceName turns the int id back into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
