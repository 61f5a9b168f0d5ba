/*
 * Wraps the position list dialog, whose whole layout is one RecyclerView that serves as both root
 * and list. inflate builds it detached, adds it to the parent only when asked, and delegates to
 * bind. bind rejects null and casts, with no child lookups.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pellevan.xnconvert.R;

public final class FragmentPositionListDialogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private FragmentPositionListDialogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPositionListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPositionListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; passing false keeps the returned view as the
    // RecyclerView rather than the parent.
    View root = inflater.inflate(R.layout.fragment_position_list_dialog, parent, false);
    // Attaching requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPositionListDialogBinding bind(@NonNull View rootView) {
    // Since no child lookup would dereference rootView, this explicit check is what turns a null
    // argument into an exception naming it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    RecyclerView list = (RecyclerView) rootView;

    return new FragmentPositionListDialogBinding((RecyclerView) rootView, list);
  }
}
