/*
 * Gives typed access to the add icon, the defaults button, the draggable list and the toolbar of
 * the activity_size_presets layout, whose root is a LinearLayout. A caller gets an instance
 * through inflate or bind. inflate always ends in bind, which finds each child by id and throws a
 * NullPointerException naming the first absent one. Because of this, every public field is set
 * once an instance exists.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.woxthebox.draglistview.DragListView;
import com.pellevan.xnconvert.R;

public final class ActivitySizePresetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final Button defaults;

  @NonNull
  public final DragListView list;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private ActivitySizePresetsBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull Button defaults, @NonNull DragListView list, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.add = add;
    this.defaults = defaults;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySizePresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySizePresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens in the next step, so the
    // returned root stays the inflated layout.
    View root = inflater.inflate(R.layout.activity_size_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySizePresetsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run add, defaults, list, toolbar; if both list and toolbar were missing, only list
      // would be reported, since the block is left at the first gap.
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.defaults;
      Button defaults = ViewBindings.findChildViewById(rootView, id);
      if (defaults == null) {
        break missingId;
      }

      id = R.id.list;
      DragListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException here.
      return new ActivitySizePresetsBinding((LinearLayout) rootView, add, defaults, list, toolbar);
    }
    // By this point id holds the first id whose lookup failed, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
