/*
 * Binds the view_panel_canvas layout to typed fields. The inflate methods build the view tree from
 * that layout and pass its root to bind. bind looks up five required children by id. If all are
 * present, it wraps them with the root in an immutable holder; otherwise it throws, naming the
 * first id it could not find. Callers reach the widgets through the public final fields and the
 * top view through getRoot, and the holder keeps no other state.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ceryle.radiorealbutton.RadioRealButton;

import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.RoundedColorButton;

public final class ViewPanelCanvasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final RadioRealButton radioSize;

  @NonNull
  public final RoundedColorButton viewBackcolor;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ViewPanelCanvasBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull LinearLayout layoutPanel, @NonNull RadioRealButton radioSize,
      @NonNull RoundedColorButton viewBackcolor) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.layoutPanel = layoutPanel;
    this.radioSize = radioSize;
    this.viewBackcolor = viewBackcolor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching, because inflating with true would return the
    // parent instead of the layout's root, and bind needs the root itself. With attachToParent
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_panel_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelCanvasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.button_expand;
      ImageButton buttonExpand = ViewBindings.findChildViewById(rootView, id);
      if (buttonExpand == null) {
        break missingId;
      }

      id = R.id.button_remove;
      ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.radio_size;
      RadioRealButton radioSize = ViewBindings.findChildViewById(rootView, id);
      if (radioSize == null) {
        break missingId;
      }

      id = R.id.view_backcolor;
      RoundedColorButton viewBackcolor = ViewBindings.findChildViewById(rootView, id);
      if (viewBackcolor == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the layout's root element
      // is a LinearLayout and throws ClassCastException otherwise.
      return new ViewPanelCanvasBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          layoutPanel, radioSize, viewBackcolor);
    }
    // Reached only via break, so id still holds the lookup that returned null; if button_remove is
    // absent, for example, the message names that id even when later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
