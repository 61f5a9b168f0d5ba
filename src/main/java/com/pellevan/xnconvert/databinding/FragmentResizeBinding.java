/*
 * Binds the views of the fragment_resize layout to typed fields, so callers reach them without
 * their own findViewById calls. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root to bind directly. bind looks
 * up fifteen child views by id in a fixed order. It throws an exception naming the first id it
 * cannot find, and otherwise builds one binding holding the root and all fifteen views.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.RoundedColorButton;

/**
 * Every view field is final and assigned once in the private constructor, so a binding never
 * changes after bind returns it.
 */
public final class FragmentResizeBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, which exposes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGo;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final RadioRealButtonGroup groupFit;

  @NonNull
  public final RadioRealButtonGroup groupFollowOrientation;

  @NonNull
  public final LinearLayout menuBottom;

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

  @NonNull
  public final SwitchCompat switchCanvas;

  @NonNull
  public final RadioRealButton toggleFollowOrientation;

  @NonNull
  public final RoundedColorButton viewBackcolor;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private FragmentResizeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGo,
      @NonNull LinearLayout btnNext, @NonNull ImageButton buttonForward,
      @NonNull ImageButton buttonSettings, @NonNull RadioRealButtonGroup groupFit,
      @NonNull RadioRealButtonGroup groupFollowOrientation, @NonNull LinearLayout menuBottom,
      @NonNull RadioRealButton radioFitin, @NonNull RadioRealButton radioFitover,
      @NonNull RadioRealButton radioRotate, @NonNull RadioRealButton radioSize,
      @NonNull RadioRealButton radioStretch, @NonNull SwitchCompat switchCanvas,
      @NonNull RadioRealButton toggleFollowOrientation,
      @NonNull RoundedColorButton viewBackcolor) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnNext = btnNext;
    this.buttonForward = buttonForward;
    this.buttonSettings = buttonSettings;
    this.groupFit = groupFit;
    this.groupFollowOrientation = groupFollowOrientation;
    this.menuBottom = menuBottom;
    this.radioFitin = radioFitin;
    this.radioFitover = radioFitover;
    this.radioRotate = radioRotate;
    this.radioSize = radioSize;
    this.radioStretch = radioStretch;
    this.switchCanvas = switchCanvas;
    this.toggleFollowOrientation = toggleFollowOrientation;
    this.viewBackcolor = viewBackcolor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; the caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static FragmentResizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters that match the parent's type.
    // Attachment is left false because LayoutInflater would otherwise return the parent rather
    // than the inflated layout, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_resize, parent, false);
    // Attaching by hand keeps the return value pointing at the inflated root; parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResizeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If btn_go is found but btn_next is
      // not, id holds R.id.btn_next when the block is left, and the remaining views are never
      // searched.
      id = R.id.btn_go;
      LinearLayout btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.button_forward;
      ImageButton buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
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

      id = R.id.group_follow_orientation;
      RadioRealButtonGroup groupFollowOrientation = ViewBindings.findChildViewById(rootView, id);
      if (groupFollowOrientation == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      LinearLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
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

      id = R.id.switch_canvas;
      SwitchCompat switchCanvas = ViewBindings.findChildViewById(rootView, id);
      if (switchCanvas == null) {
        break missingId;
      }

      id = R.id.toggle_follow_orientation;
      RadioRealButton toggleFollowOrientation = ViewBindings.findChildViewById(rootView, id);
      if (toggleFollowOrientation == null) {
        break missingId;
      }

      id = R.id.view_backcolor;
      RoundedColorButton viewBackcolor = ViewBindings.findChildViewById(rootView, id);
      if (viewBackcolor == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast requires the layout's root to be
      // a LinearLayout and throws ClassCastException otherwise.
      return new FragmentResizeBinding((LinearLayout) rootView, btnGo, btnNext, buttonForward,
          buttonSettings, groupFit, groupFollowOrientation, menuBottom, radioFitin, radioFitover,
          radioRotate, radioSize, radioStretch, switchCanvas, toggleFollowOrientation,
          viewBackcolor);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
