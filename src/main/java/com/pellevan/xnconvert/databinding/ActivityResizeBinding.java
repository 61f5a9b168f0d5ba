/*
 * Gives typed access to the nine views of the activity_resize layout, so callers do not need
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods
 * or passes an already inflated tree to bind. Both paths end in bind, which looks up each required
 * child by id and builds the holder only when all of them are found. Any missing child stops
 * construction with a NullPointerException that names that child's resource, so no field of an
 * existing instance is null. The root must be a CoordinatorLayout, because bind casts it without a
 * check.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellevan.xnconvert.R;

public final class ActivityResizeBinding implements ViewBinding {
  /**
   * Kept apart from the public views so that getRoot can return the top of the layout with its
   * concrete type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton buttonImageNext;

  @NonNull
  public final ImageButton buttonImagePrev;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout imageviewLayout;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final ScrollView scrollviewPanel;

  @NonNull
  public final TextView textviewHeader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes through bind, which has already confirmed that each argument
   * was found.
   */
  private ActivityResizeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton buttonImageNext, @NonNull ImageButton buttonImagePrev,
      @NonNull FloatingActionButton fabAdd, @NonNull ImageView imageView,
      @NonNull LinearLayout imageviewLayout, @NonNull LinearLayout layoutPanel,
      @NonNull ScrollView scrollviewPanel, @NonNull TextView textviewHeader,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonImageNext = buttonImageNext;
    this.buttonImagePrev = buttonImagePrev;
    this.fabAdd = fabAdd;
    this.imageView = imageView;
    this.imageviewLayout = imageviewLayout;
    this.layoutPanel = layoutPanel;
    this.scrollviewPanel = scrollviewPanel;
    this.textviewHeader = textviewHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater cannot resolve the layout params of the XML root against any
   * container.
   */
  @NonNull
  public static ActivityResizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asks to attach, then adds the view itself, so the value
    // handed to bind is always the inflated layout rather than the parent; the parent still
    // supplies layout params during inflation.
    View root = inflater.inflate(R.layout.activity_resize, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResizeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The checks run in the constructor's field order, and the id reported is the first lookup
      // that returns null; for example, if only fab_add is absent, id holds R.id.fab_add when the
      // block is left.
      id = R.id.button_image_next;
      ImageButton buttonImageNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageNext == null) {
        break missingId;
      }

      id = R.id.button_image_prev;
      ImageButton buttonImagePrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonImagePrev == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageview_layout;
      LinearLayout imageviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageviewLayout == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.scrollview_panel;
      ScrollView scrollviewPanel = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewPanel == null) {
        break missingId;
      }

      id = R.id.textview_header;
      TextView textviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textviewHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a CoordinatorLayout.
      return new ActivityResizeBinding((CoordinatorLayout) rootView, buttonImageNext,
          buttonImagePrev, fabAdd, imageView, imageviewLayout, layoutPanel, scrollviewPanel,
          textviewHeader, toolbar);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
