/*
 * Binds the view_panel_resize layout, the largest panel here with thirteen child views. These are
 * three image buttons, two RadioRealButtonGroup containers, a LinearLayout, six RadioRealButton
 * views and a RoundedColorButton. Both inflate overloads end in bind, which resolves the ids one
 * after another and constructs the holder only after all thirteen are non-null. A missing id stops
 * the sequence at once and is reported by resource name, so later ids are not looked up. The
 * fields are final and public, letting callers wire listeners on them directly, while getRoot
 * supplies the top LinearLayout.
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
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.RoundedColorButton;

public final class ViewPanelResizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final RadioRealButtonGroup groupFit;

  @NonNull
  public final RadioRealButtonGroup groupFollowOrientation;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final RadioRealButton radioFitin;

  @NonNull
  public final RadioRealButton radioFitover;

  @NonNull
  public final RadioRealButton radioRotate;

  @NonNull
  public final RadioRealButton radioSize;

  @NonNull
  public final RadioRealButton radioStretch;

  /**
   * This field has the same RadioRealButton type as the radio fields and is found the same way in
   * bind.
   */
  @NonNull
  public final RadioRealButton toggleFollowOrientation;

  @NonNull
  public final RoundedColorButton viewBackcolor;

  /**
   * Private; bind is the only caller and passes views it has already checked, so nothing here
   * validates the arguments.
   */
  private ViewPanelResizeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull ImageButton buttonSettings, @NonNull RadioRealButtonGroup groupFit,
      @NonNull RadioRealButtonGroup groupFollowOrientation, @NonNull LinearLayout layoutPanel,
      @NonNull RadioRealButton radioFitin, @NonNull RadioRealButton radioFitover,
      @NonNull RadioRealButton radioRotate, @NonNull RadioRealButton radioSize,
      @NonNull RadioRealButton radioStretch, @NonNull RadioRealButton toggleFollowOrientation,
      @NonNull RoundedColorButton viewBackcolor) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.buttonSettings = buttonSettings;
    this.groupFit = groupFit;
    this.groupFollowOrientation = groupFollowOrientation;
    this.layoutPanel = layoutPanel;
    this.radioFitin = radioFitin;
    this.radioFitover = radioFitover;
    this.radioRotate = radioRotate;
    this.radioSize = radioSize;
    this.radioStretch = radioStretch;
    this.toggleFollowOrientation = toggleFollowOrientation;
    this.viewBackcolor = viewBackcolor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelResizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelResizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment on would hand back the parent, not this layout's root. Inflating
    // detached and calling addView afterwards keeps root as the view that bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.view_panel_resize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelResizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Thirteen lookups run in field order, so a layout missing several views reports only the
    // earliest of them in this sequence.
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

      id = R.id.button_settings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.group_fit;
      RadioRealButtonGroup groupFit = ViewBindings.findChildViewById(rootView, id);
      if (groupFit == null) {
        break missingId;
      }

      // group_follow_orientation and toggle_follow_orientation are separate ids, each checked on
      // its own; either one missing ends the lookup sequence.
      id = R.id.group_follow_orientation;
      RadioRealButtonGroup groupFollowOrientation = ViewBindings.findChildViewById(rootView, id);
      if (groupFollowOrientation == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.radio_fitin;
      RadioRealButton radioFitin = ViewBindings.findChildViewById(rootView, id);
      if (radioFitin == null) {
        break missingId;
      }

      id = R.id.radio_fitover;
      RadioRealButton radioFitover = ViewBindings.findChildViewById(rootView, id);
      if (radioFitover == null) {
        break missingId;
      }

      id = R.id.radio_rotate;
      RadioRealButton radioRotate = ViewBindings.findChildViewById(rootView, id);
      if (radioRotate == null) {
        break missingId;
      }

      id = R.id.radio_size;
      RadioRealButton radioSize = ViewBindings.findChildViewById(rootView, id);
      if (radioSize == null) {
        break missingId;
      }

      id = R.id.radio_stretch;
      RadioRealButton radioStretch = ViewBindings.findChildViewById(rootView, id);
      if (radioStretch == null) {
        break missingId;
      }

      id = R.id.toggle_follow_orientation;
      RadioRealButton toggleFollowOrientation = ViewBindings.findChildViewById(rootView, id);
      if (toggleFollowOrientation == null) {
        break missingId;
      }

      // Example: a layout lacking only view_backcolor passes the first twelve checks, then breaks
      // here with id equal to R.id.view_backcolor.
      id = R.id.view_backcolor;
      RoundedColorButton viewBackcolor = ViewBindings.findChildViewById(rootView, id);
      if (viewBackcolor == null) {
        break missingId;
      }

      // Every local is non-null at this point, so the holder never exposes a null field.
      return new ViewPanelResizeBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          buttonSettings, groupFit, groupFollowOrientation, layoutPanel, radioFitin, radioFitover,
          radioRotate, radioSize, radioStretch, toggleFollowOrientation, viewBackcolor);
    }
    // The resource name, rather than the raw integer, goes into the message so a missing view can
    // be matched to its layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
