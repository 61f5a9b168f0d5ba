/*
 * Binds the fragment_color_dialog layout under a LinearLayout root. It holds a button, a
 * ColorPickerView with alpha and brightness slide bars from the skydoves color picker library, and
 * the app's own ColorGridView. inflate builds the hierarchy and passes it to bind, which checks
 * the five child ids in order and throws on the first one not found. Only bind creates instances,
 * so each field is non-null once a binding exists.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.ColorGridView;

public final class FragmentColorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonColor;

  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * Typed as the app's ColorGridView, so the view under listview_color must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ColorGridView listviewColor;

  @NonNull
  public final AlphaSlideBar slideAlpha;

  @NonNull
  public final BrightnessSlideBar slideBrightness;

  private FragmentColorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonColor, @NonNull ColorPickerView colorPickerView,
      @NonNull ColorGridView listviewColor, @NonNull AlphaSlideBar slideAlpha,
      @NonNull BrightnessSlideBar slideBrightness) {
    this.rootView = rootView;
    this.buttonColor = buttonColor;
    this.colorPickerView = colorPickerView;
    this.listviewColor = listviewColor;
    this.slideAlpha = slideAlpha;
    this.slideBrightness = slideBrightness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching happens below when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_color_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColorDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here with id left on that view. For example, if slide_alpha is
    // absent, the three lookups before it succeed, slide_brightness is never looked up, and the
    // exception names slide_alpha.
    missingId: {
      id = R.id.button_color;
      AppCompatButton buttonColor = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor == null) {
        break missingId;
      }

      id = R.id.color_picker_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.listview_color;
      ColorGridView listviewColor = ViewBindings.findChildViewById(rootView, id);
      if (listviewColor == null) {
        break missingId;
      }

      id = R.id.slide_alpha;
      AlphaSlideBar slideAlpha = ViewBindings.findChildViewById(rootView, id);
      if (slideAlpha == null) {
        break missingId;
      }

      id = R.id.slide_brightness;
      BrightnessSlideBar slideBrightness = ViewBindings.findChildViewById(rootView, id);
      if (slideBrightness == null) {
        break missingId;
      }

      return new FragmentColorDialogBinding((LinearLayout) rootView, buttonColor, colorPickerView,
          listviewColor, slideAlpha, slideBrightness);
    }
    // Resolves the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
