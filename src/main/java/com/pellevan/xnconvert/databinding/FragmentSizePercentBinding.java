/*
 * Wraps the fragment_size_percent layout, whose single required child is an EditText under
 * edit_percent. Either inflate method creates the layout and hands its root to bind, which returns
 * a binding or throws if that child is absent.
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

public final class FragmentSizePercentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editPercent;

  private FragmentSizePercentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editPercent) {
    this.rootView = rootView;
    this.editPercent = editPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSizePercentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing derives layout parameters from a container and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizePercentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_size_percent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizePercentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath the root, so edit_percent must be a descendant of the
      // layout root.
      id = R.id.edit_percent;
      EditText editPercent = ViewBindings.findChildViewById(rootView, id);
      if (editPercent == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentSizePercentBinding((LinearLayout) rootView, editPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
