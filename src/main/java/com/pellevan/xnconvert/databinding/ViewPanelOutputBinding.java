/*
 * Holds typed references into the view_panel_output layout: a settings button, the
 * RadioRealButtonGroup groupFormat and four RadioRealButton views. Inflation funnels into bind,
 * which locates each id under the root in the listed order. It either builds the holder or throws
 * a NullPointerException naming the first id it could not find. Unlike the other panel bindings
 * here, this one binds no layout_panel, button_expand or button_remove views.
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

public final class ViewPanelOutputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final RadioRealButtonGroup groupFormat;

  @NonNull
  public final RadioRealButton radioHeic;

  @NonNull
  public final RadioRealButton radioJpg;

  @NonNull
  public final RadioRealButton radioPng;

  @NonNull
  public final RadioRealButton radioWebp;

  /**
   * Every argument comes from a successful lookup in bind, so each public field is set once and
   * never null.
   */
  private ViewPanelOutputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonSettings, @NonNull RadioRealButtonGroup groupFormat,
      @NonNull RadioRealButton radioHeic, @NonNull RadioRealButton radioJpg,
      @NonNull RadioRealButton radioPng, @NonNull RadioRealButton radioWebp) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
    this.groupFormat = groupFormat;
    this.radioHeic = radioHeic;
    this.radioJpg = radioJpg;
    this.radioPng = radioPng;
    this.radioWebp = radioWebp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelOutputBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed so that inflate returns the layout root itself; attaching is done separately
    // below when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_panel_output, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelOutputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every break below targets this label, so reaching the code after the block means one lookup
    // returned null.
    missingId: {
      id = R.id.button_settings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.group_format;
      RadioRealButtonGroup groupFormat = ViewBindings.findChildViewById(rootView, id);
      if (groupFormat == null) {
        break missingId;
      }

      id = R.id.radio_heic;
      RadioRealButton radioHeic = ViewBindings.findChildViewById(rootView, id);
      if (radioHeic == null) {
        break missingId;
      }

      id = R.id.radio_jpg;
      RadioRealButton radioJpg = ViewBindings.findChildViewById(rootView, id);
      if (radioJpg == null) {
        break missingId;
      }

      id = R.id.radio_png;
      RadioRealButton radioPng = ViewBindings.findChildViewById(rootView, id);
      if (radioPng == null) {
        break missingId;
      }

      id = R.id.radio_webp;
      RadioRealButton radioWebp = ViewBindings.findChildViewById(rootView, id);
      if (radioWebp == null) {
        break missingId;
      }

      // Reached with all six views resolved; the cast of rootView throws ClassCastException if its
      // top element is not a LinearLayout.
      return new ViewPanelOutputBinding((LinearLayout) rootView, buttonSettings, groupFormat,
          radioHeic, radioJpg, radioPng, radioWebp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
