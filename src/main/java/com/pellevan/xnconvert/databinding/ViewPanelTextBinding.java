/*
 * Wraps the inflated text-panel layout and holds typed references to its ten child views, so
 * callers need no id lookups of their own. Both inflate overloads lead into bind. bind finds every
 * child by id and either builds the binding or throws, naming the first id it could not find. The
 * constructor is private and is only reached from bind, so each public field refers to a view that
 * was present when the binding was made.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;
import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.RoundedColorButton;

/**
 * A view binding class for the layout file res/layout/view_panel_text.xml.
 */
public final class ViewPanelTextBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the view it
   * is given to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TextView switchTextLabel;

  @NonNull
  public final ImageView textPosition;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RoundedColorButton viewBackcolor;

  @NonNull
  public final TextView viewFont;

  @NonNull
  public final RoundedColorButton viewForecolor;

  /**
   * Only called from bind after every lookup has succeeded, so none of these arguments is null.
   */
  private ViewPanelTextBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonExpand,
      @NonNull ImageButton buttonRemove, @NonNull LinearLayout layoutPanel,
      @NonNull NumberPicker numberPicker, @NonNull TextView switchTextLabel,
      @NonNull ImageView textPosition, @NonNull TextView textView,
      @NonNull RoundedColorButton viewBackcolor, @NonNull TextView viewFont,
      @NonNull RoundedColorButton viewForecolor) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.layoutPanel = layoutPanel;
    this.numberPicker = numberPicker;
    this.switchTextLabel = switchTextLabel;
    this.textPosition = textPosition;
    this.textView = textView;
    this.viewBackcolor = viewBackcolor;
    this.viewFont = viewFont;
    this.viewForecolor = viewForecolor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached from
    // any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters. Attaching
    // separately below means the result is the inflated view itself, not the parent that inflate
    // would return when attaching.
    View root = inflater.inflate(R.layout.view_panel_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Breaking out of this block skips the return and leaves id set to the lookup that failed. The
    // order of the lookups decides which id is reported when several views are missing.
    missingId: {
      id = R.id.button_expand;
      // Searches under rootView for this id; null means the layout that was bound has no such
      // view.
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

      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.switch_text_label;
      TextView switchTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchTextLabel == null) {
        break missingId;
      }

      id = R.id.text_position;
      ImageView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_backcolor;
      RoundedColorButton viewBackcolor = ViewBindings.findChildViewById(rootView, id);
      if (viewBackcolor == null) {
        break missingId;
      }

      id = R.id.view_font;
      TextView viewFont = ViewBindings.findChildViewById(rootView, id);
      if (viewFont == null) {
        break missingId;
      }

      id = R.id.view_forecolor;
      RoundedColorButton viewForecolor = ViewBindings.findChildViewById(rootView, id);
      if (viewForecolor == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewPanelTextBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          layoutPanel, numberPicker, switchTextLabel, textPosition, textView, viewBackcolor,
          viewFont, viewForecolor);
    }
    // getResourceName turns the integer id into its full name, such as package:id/button_expand,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a binding is never returned with any of its fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
