/*
 * Collects typed references to the main image screen's views: two LinearLayout buttons, a settings
 * button, two ImageViews, a bottom menu, a NumberPicker for size, an AlphaSlideBar and a
 * SwitchCompat. Both inflate overloads inflate the layout detached, add it to the parent only when
 * asked, and hand the root to bind. bind looks up nine children one at a time in a fixed order and
 * stops at the first missing one, throwing with that view's resource name. Construction succeeds
 * only when all nine are present, so callers can use every field without null checks.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;
import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.AlphaSlideBar;

public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGo;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePosition;

  @NonNull
  public final LinearLayout menuBottom;

  @NonNull
  public final NumberPicker numberPickerSize;

  @NonNull
  public final AlphaSlideBar slideAlpha;

  @NonNull
  public final SwitchCompat switchImage;

  /**
   * Private so that instances come only from bind, which guarantees every argument has already
   * been found.
   */
  private FragmentImageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGo,
      @NonNull LinearLayout btnNext, @NonNull ImageButton buttonSettings, @NonNull ImageView image,
      @NonNull ImageView imagePosition, @NonNull LinearLayout menuBottom,
      @NonNull NumberPicker numberPickerSize, @NonNull AlphaSlideBar slideAlpha,
      @NonNull SwitchCompat switchImage) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnNext = btnNext;
    this.buttonSettings = buttonSettings;
    this.image = image;
    this.imagePosition = imagePosition;
    this.menuBottom = menuBottom;
    this.numberPickerSize = numberPickerSize;
    this.slideAlpha = slideAlpha;
    this.switchImage = switchImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; passing false keeps the returned view as the
    // inflated LinearLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    // Attaching needs a non-null parent; a null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The order of these lookups sets which view is reported when several are absent. For
      // example, with both image and switch_image missing, the message names image.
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

      id = R.id.button_settings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_position;
      ImageView imagePosition = ViewBindings.findChildViewById(rootView, id);
      if (imagePosition == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      LinearLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.number_picker_size;
      // NumberPicker comes from the imported third-party package, so the layout entry for
      // number_picker_size must declare that class for the assignment to succeed.
      NumberPicker numberPickerSize = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerSize == null) {
        break missingId;
      }

      id = R.id.slide_alpha;
      // AlphaSlideBar is this app's own view class from its views package.
      AlphaSlideBar slideAlpha = ViewBindings.findChildViewById(rootView, id);
      if (slideAlpha == null) {
        break missingId;
      }

      id = R.id.switch_image;
      SwitchCompat switchImage = ViewBindings.findChildViewById(rootView, id);
      if (switchImage == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a LinearLayout even when every child was
      // found.
      return new FragmentImageBinding((LinearLayout) rootView, btnGo, btnNext, buttonSettings, image,
          imagePosition, menuBottom, numberPickerSize, slideAlpha, switchImage);
    }
    // id holds the value from the failed step, so getResourceName names exactly the view that
    // broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
