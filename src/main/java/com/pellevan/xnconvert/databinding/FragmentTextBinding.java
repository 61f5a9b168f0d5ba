/*
 * Gives typed access to eleven child views of the fragment_text layout beneath a LinearLayout
 * root. Callers get a binding from one of the inflate methods, which create the layout and call
 * bind, or from bind on an existing root. bind checks the children one by one in field order and
 * throws a NullPointerException naming the first missing id. A returned binding therefore always
 * holds all eleven views.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;
import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.RoundedColorButton;

/**
 * Nothing here is mutable after construction; every view reference is final and non-null.
 */
public final class FragmentTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGo;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final LinearLayout menuBottom;

  /**
   * Typed as the NumberPicker from com.shawnlin.numberpicker, so the view under number_picker must
   * be that class or a subclass of it.
   */
  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final SwitchCompat switchText;

  @NonNull
  public final TextView switchTextLabel;

  @NonNull
  public final ImageView textPosition;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RoundedColorButton viewBackcolor;

  /**
   * Held as a TextView; any TextView subclass placed under view_font satisfies the lookup.
   */
  @NonNull
  public final TextView viewFont;

  @NonNull
  public final RoundedColorButton viewForecolor;

  /**
   * Private; bind is the only caller and passes the views in the same order as the fields.
   */
  private FragmentTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGo,
      @NonNull LinearLayout btnNext, @NonNull LinearLayout menuBottom,
      @NonNull NumberPicker numberPicker, @NonNull SwitchCompat switchText,
      @NonNull TextView switchTextLabel, @NonNull ImageView textPosition,
      @NonNull TextView textView, @NonNull RoundedColorButton viewBackcolor,
      @NonNull TextView viewFont, @NonNull RoundedColorButton viewForecolor) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnNext = btnNext;
    this.menuBottom = menuBottom;
    this.numberPicker = numberPicker;
    this.switchText = switchText;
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
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller attaches getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get matching layout parameters, while false keeps the inflated
    // root as the return value.
    View root = inflater.inflate(R.layout.fragment_text, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextBinding bind(@NonNull View rootView) {
    // Set before each lookup and read only after a break, to name the failing view.
    int id;
    missingId: {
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

      id = R.id.menu_bottom;
      LinearLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      // Lookups continue in order. If switch_text is missing, btn_go, btn_next, menu_bottom and
      // number_picker have already been found but are discarded when the block is left.
      id = R.id.switch_text;
      SwitchCompat switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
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

      // The root cast needs the layout to start with a LinearLayout.
      return new FragmentTextBinding((LinearLayout) rootView, btnGo, btnNext, menuBottom,
          numberPicker, switchText, switchTextLabel, textPosition, textView, viewBackcolor,
          viewFont, viewForecolor);
    }
    // Resolves the failing id to its resource name for the exception message; an id unknown to
    // these resources would instead make getResourceName throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
