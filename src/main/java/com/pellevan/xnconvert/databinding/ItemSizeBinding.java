/*
 * Gives typed access to the item_size layout, whose root is a ListSwipeItem holding seven required
 * child views. Instances come only from inflate or bind. inflate builds the layout from
 * R.layout.item_size and passes its root to bind. bind looks up each child by id and throws at the
 * first one missing, rather than return a partial object. Because of that check every public field
 * is non-null after construction, and since all fields are final the binding keeps referring to
 * the same views for its whole life.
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

public final class ItemSizeBinding implements ViewBinding {
  @NonNull
  private final ListSwipeItem rootView;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView itemLeft;

  @NonNull
  public final TextView itemRight;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final ImageView reorder;

  @NonNull
  public final TextView text;

  /**
   * Private, so the only caller is bind, which has already found every argument.
   */
  private ItemSizeBinding(@NonNull ListSwipeItem rootView, @NonNull ImageView edit,
      @NonNull LinearLayout itemLayout, @NonNull TextView itemLeft, @NonNull TextView itemRight,
      @NonNull ImageView remove, @NonNull ImageView reorder, @NonNull TextView text) {
    this.rootView = rootView;
    this.edit = edit;
    this.itemLayout = itemLayout;
    this.itemLeft = itemLeft;
    this.itemRight = itemRight;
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
  public static ItemSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout parameters from, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies its layout parameters; attaching is done below only on request. With attachToParent
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSizeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.edit;
      // The lookups run in a fixed order, so if both edit and remove are absent the error names
      // edit.
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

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

      // The root is cast only after all seven children are found; a root of any other type fails
      // here with a ClassCastException.
      return new ItemSizeBinding((ListSwipeItem) rootView, edit, itemLayout, itemLeft, itemRight,
          remove, reorder, text);
    }
    // getResourceName gives the package:type/entry form, so a missing edit view is reported with a
    // name ending in :id/edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
