/*
 * Binds the view_panel_image layout, whose root is a LinearLayout, to nine public widget fields.
 * An inflate overload expands the layout and calls bind, and bind may also be called directly on a
 * tree inflated elsewhere. bind checks the nine ids in the order declared and builds the holder
 * only if all resolve. On the first miss it throws with that id's resource name, so a holder never
 * exposes a null field.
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
import com.pellevan.xnconvert.views.AlphaSlideBar;

public final class ViewPanelImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePosition;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final NumberPicker numberPickerSize;

  @NonNull
  public final AlphaSlideBar slideAlpha;

  @NonNull
  public final TextView switchImageLabel;

  /**
   * Only bind calls this, after resolving every argument, which is why all parameters are marked
   * non-null.
   */
  private ViewPanelImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull ImageButton buttonSettings, @NonNull ImageView image,
      @NonNull ImageView imagePosition, @NonNull LinearLayout layoutPanel,
      @NonNull NumberPicker numberPickerSize, @NonNull AlphaSlideBar slideAlpha,
      @NonNull TextView switchImageLabel) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.buttonSettings = buttonSettings;
    this.image = image;
    this.imagePosition = imagePosition;
    this.layoutPanel = layoutPanel;
    this.numberPickerSize = numberPickerSize;
    this.slideAlpha = slideAlpha;
    this.switchImageLabel = switchImageLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static ViewPanelImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root that bind must cast, whatever
    // attachToParent says; parent, if any, only shapes the root's layout params here.
    View root = inflater.inflate(R.layout.view_panel_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups search the descendants of rootView; the first null result leaves the block with id
    // still set to the id that failed.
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

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.number_picker_size;
      NumberPicker numberPickerSize = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerSize == null) {
        break missingId;
      }

      // If the view found at an id has a different class than the local's declared type, the
      // assignment fails with ClassCastException rather than taking the missing-view path.
      id = R.id.slide_alpha;
      AlphaSlideBar slideAlpha = ViewBindings.findChildViewById(rootView, id);
      if (slideAlpha == null) {
        break missingId;
      }

      id = R.id.switch_image_label;
      TextView switchImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchImageLabel == null) {
        break missingId;
      }

      // All nine views were found, so the constructor gets no nulls; the cast of rootView assumes
      // the layout's top element is a LinearLayout.
      return new ViewPanelImageBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          buttonSettings, image, imagePosition, layoutPanel, numberPickerSize, slideAlpha,
          switchImageLabel);
    }
    // Example: if image_position is absent but every earlier id resolved, the break leaves id
    // equal to R.id.image_position and the message reports that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
