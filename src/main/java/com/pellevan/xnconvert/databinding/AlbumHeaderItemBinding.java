/*
 * Gives typed access to the single TextView that forms the whole album_header_item layout. The
 * root itself is the header text, so bind needs no child lookups; it casts the root and stores it
 * twice.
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

public final class AlbumHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textHeader;

  private AlbumHeaderItemBinding(@NonNull TextView rootView, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumHeaderItemBinding bind(@NonNull View rootView) {
    // No lookup would fail on a null root here, so an explicit check gives a NullPointerException
    // with the message "rootView" instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The header text is the root view itself, so textHeader and getRoot return the same object; a
    // root that is not a TextView throws ClassCastException.
    TextView textHeader = (TextView) rootView;

    return new AlbumHeaderItemBinding((TextView) rootView, textHeader);
  }
}
