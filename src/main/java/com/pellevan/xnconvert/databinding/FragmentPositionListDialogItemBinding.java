/*
 * Wraps one row of the position list, whose layout is a single ImageButton used as both root and
 * icon. inflate builds the row detached, adds it to the parent only when asked, and passes it to
 * bind. bind checks for null and casts, so icon and getRoot always return the same button.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellevan.xnconvert.R;

public final class FragmentPositionListDialogItemBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton icon;

  private FragmentPositionListDialogItemBinding(@NonNull ImageButton rootView,
      @NonNull ImageButton icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPositionListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPositionListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Rows are usually inflated with the list as parent and attach false, leaving the list to add
    // them itself.
    View root = inflater.inflate(R.layout.fragment_position_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPositionListDialogItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a null rootView, and the message
    // names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageButton fails with ClassCastException; a click listener set on
    // icon is set on the whole row.
    ImageButton icon = (ImageButton) rootView;

    return new FragmentPositionListDialogItemBinding((ImageButton) rootView, icon);
  }
}
