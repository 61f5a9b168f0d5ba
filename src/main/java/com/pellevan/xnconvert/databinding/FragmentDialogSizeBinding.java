/*
 * Binds the fragment_dialog_size layout, which has a FrameLayout root holding a SizeListView, next
 * and previous image views and an androidx ViewPager. inflate creates the hierarchy and calls
 * bind. bind looks up the four children in order and throws an exception that names the first one
 * missing.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.SizeListView;

public final class FragmentDialogSizeBinding implements ViewBinding {
  /**
   * Declared as a FrameLayout, so getRoot returns that type and bind casts the root view to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SizeListView sizeListView;

  @NonNull
  public final ImageView sizeNext;

  @NonNull
  public final ImageView sizePrev;

  @NonNull
  public final ViewPager sizeViewPager;

  private FragmentDialogSizeBinding(@NonNull FrameLayout rootView,
      @NonNull SizeListView sizeListView, @NonNull ImageView sizeNext,
      @NonNull ImageView sizePrev, @NonNull ViewPager sizeViewPager) {
    this.rootView = rootView;
    this.sizeListView = sizeListView;
    this.sizeNext = sizeNext;
    this.sizePrev = sizePrev;
    this.sizeViewPager = sizeViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSizeBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set. For example, if size_prev is missing after
    // size_list_view and size_next were found, the message names size_prev and size_view_pager is
    // never looked up.
    missingId: {
      id = R.id.size_list_view;
      SizeListView sizeListView = ViewBindings.findChildViewById(rootView, id);
      if (sizeListView == null) {
        break missingId;
      }

      id = R.id.size_next;
      ImageView sizeNext = ViewBindings.findChildViewById(rootView, id);
      if (sizeNext == null) {
        break missingId;
      }

      id = R.id.size_prev;
      ImageView sizePrev = ViewBindings.findChildViewById(rootView, id);
      if (sizePrev == null) {
        break missingId;
      }

      id = R.id.size_view_pager;
      ViewPager sizeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sizeViewPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException.
      return new FragmentDialogSizeBinding((FrameLayout) rootView, sizeListView, sizeNext,
          sizePrev, sizeViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
