/*
 * Wraps the inflated white-balance panel layout and exposes its seven child views as typed fields.
 * Both inflate variants inflate the panel layout and pass the root to bind. bind resolves every
 * child by id before the private constructor runs, and throws on the first id it cannot resolve.
 * Callers then use getRoot to place the panel in the hierarchy and the fields to wire up its
 * controls.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

/**
 * A view binding class for the layout file res/layout/view_panel_white_balance.xml.
 */
public final class ViewPanelWhiteBalanceBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the panel, returned by getRoot and cast from the view passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonReset;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final SeekBar seek;

  @NonNull
  public final TextView switchTextLabel;

  @NonNull
  public final TextView textView5;

  /**
   * Reached only through bind, after all seven lookups have returned non-null views.
   */
  private ViewPanelWhiteBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull ImageButton buttonReset, @NonNull LinearLayout layoutPanel, @NonNull SeekBar seek,
      @NonNull TextView switchTextLabel, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.buttonReset = buttonReset;
    this.layoutPanel = layoutPanel;
    this.seek = seek;
    this.switchTextLabel = switchTextLabel;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelWhiteBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelWhiteBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; adding the view to the parent happens
    // below, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.view_panel_white_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelWhiteBalanceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Each failed lookup jumps past the return to the error path with id still holding the id that
    // was not found.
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

      id = R.id.button_reset;
      ImageButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.seek;
      // The view found here must be a SeekBar, because the generic lookup result is assigned to
      // that type.
      SeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.switch_text_label;
      TextView switchTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchTextLabel == null) {
        break missingId;
      }

      id = R.id.text_view5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Building the binding requires rootView to be a LinearLayout, since it is cast to that
      // type.
      return new ViewPanelWhiteBalanceBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          buttonReset, layoutPanel, seek, switchTextLabel, textView5);
    }
    // Looks up the readable resource name for the missing id to put in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
