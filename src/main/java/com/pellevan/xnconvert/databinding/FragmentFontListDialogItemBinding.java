/*
 * Wraps one row of the font list, whose layout is a single TextView that serves as both root and
 * text. inflate builds the row detached, adds it to the parent only when asked, and passes it to
 * bind. bind checks the argument for null and casts it.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellevan.xnconvert.R;

public final class FragmentFontListDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private FragmentFontListDialogItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFontListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFontListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A RecyclerView row is normally inflated with its parent and attachToParent false, leaving
    // the list to add the row itself.
    View root = inflater.inflate(R.layout.fragment_font_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFontListDialogItemBinding bind(@NonNull View rootView) {
    // Without child lookups, this check is the only thing that rejects a null rootView, and it
    // names the argument in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and text are the same object, so setting text on one changes the row that getRoot
    // returns.
    TextView text = (TextView) rootView;

    return new FragmentFontListDialogItemBinding((TextView) rootView, text);
  }
}
