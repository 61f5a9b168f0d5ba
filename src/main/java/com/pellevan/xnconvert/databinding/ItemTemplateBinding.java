/*
 * Binds the item_template layout: a ListSwipeItem root and eight required children, among them the
 * itemLayout container, two image views and five text views. inflate creates the view tree from
 * R.layout.item_template and forwards the root to bind. bind is also the entry point for a root
 * that was inflated elsewhere. A layout lacking any of the eight ids never yields a binding, so
 * code holding an instance can use every field without a null check.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.woxthebox.draglistview.swipe.ListSwipeItem;
import com.pellevan.xnconvert.R;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final ListSwipeItem rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView itemLeft;

  @NonNull
  public final TextView itemRight;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label4;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final ImageView reorder;

  @NonNull
  public final TextView text;

  /**
   * Only bind reaches this constructor, after each view has passed its null check.
   */
  private ItemTemplateBinding(@NonNull ListSwipeItem rootView, @NonNull LinearLayout itemLayout,
      @NonNull TextView itemLeft, @NonNull TextView itemRight, @NonNull TextView label1,
      @NonNull TextView label4, @NonNull ImageView remove, @NonNull ImageView reorder,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.itemLeft = itemLeft;
    this.itemRight = itemRight;
    this.label1 = label1;
    this.label4 = label4;
    this.remove = remove;
    this.reorder = reorder;
    this.text = text;
  }

  @Override
  @NonNull
  public ListSwipeItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from adding the view itself; the parent, when given, still shapes
    // the layout parameters of the root.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent; parent must not be null on this
      // path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // item_layout is checked first, so a layout missing both item_layout and text reports
      // item_layout.
      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_left;
      TextView itemLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemLeft == null) {
        break missingId;
      }

      id = R.id.item_right;
      TextView itemRight = ViewBindings.findChildViewById(rootView, id);
      if (itemRight == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.reorder;
      ImageView reorder = ViewBindings.findChildViewById(rootView, id);
      if (reorder == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The ListSwipeItem cast comes last, after all eight lookups; a root of another type throws
      // ClassCastException here rather than a missing-view error.
      return new ItemTemplateBinding((ListSwipeItem) rootView, itemLayout, itemLeft, itemRight,
          label1, label4, remove, reorder, text);
    }
    // Turns the numeric id of the first absent view into its resource name for the message; the
    // NullPointerException makes a layout and binding that disagree fail at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
