/*
 * Binds the item_folder layout, a LinearLayout holding an ImageView under remove and a TextView
 * under text. Both inflate methods inflate the layout and pass its root to bind. bind finds the
 * two children in that order and either returns a binding or throws with the name of the missing
 * id.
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

import com.pellevan.xnconvert.R;

public final class ItemFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, after both lookups returned non-null views.
   */
  private ItemFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView remove,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.remove = remove;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here; adding the root to it
    // happens in the next step if requested.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast.
      return new ItemFolderBinding((LinearLayout) rootView, remove, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
