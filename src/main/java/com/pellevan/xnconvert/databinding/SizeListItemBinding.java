/*
 * Binds the size_list_item layout, a LinearLayout root with a single required MyTextView under the
 * id label. inflate creates the tree and passes its root to bind, which either finds label and
 * returns a binding or throws.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.MyTextView;

public final class SizeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView label;

  /**
   * Called only from bind, once label has been found.
   */
  private SizeListItemBinding(@NonNull LinearLayout rootView, @NonNull MyTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SizeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SizeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.size_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SizeListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.label;
      // label is typed MyTextView, so the view with this id must be a MyTextView or subclass;
      // another type fails with ClassCastException at this assignment.
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new SizeListItemBinding((LinearLayout) rootView, label);
    }
    // With one lookup, reaching this point always means label was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
