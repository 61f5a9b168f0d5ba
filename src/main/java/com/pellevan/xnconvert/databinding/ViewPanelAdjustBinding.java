/*
 * Gives typed access to the view_panel_adjust layout, a LinearLayout root with sixteen required
 * child views: six image buttons, an inner layoutPanel, four seek bars and five text views. By
 * name, brightness, contrast, gamma and saturation each have a seek bar and a matching reset
 * button, next to separate expand and remove buttons. inflate builds the tree from
 * R.layout.view_panel_adjust and passes the root to bind. bind walks the sixteen ids in a fixed
 * order and throws at the first one absent, so every field of a returned binding refers to a view
 * present in the tree.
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

public final class ViewPanelAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonResetBrightness;

  @NonNull
  public final ImageButton buttonResetContrast;

  @NonNull
  public final ImageButton buttonResetGamma;

  @NonNull
  public final ImageButton buttonResetSaturation;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final SeekBar seekBrightness;

  @NonNull
  public final SeekBar seekContrast;

  @NonNull
  public final SeekBar seekGamma;

  @NonNull
  public final SeekBar seekSaturation;

  @NonNull
  public final TextView switchTextLabel;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Private and reached only from bind, which passes the sixteen views in the same order as the
   * fields are declared.
   */
  private ViewPanelAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull ImageButton buttonResetBrightness, @NonNull ImageButton buttonResetContrast,
      @NonNull ImageButton buttonResetGamma, @NonNull ImageButton buttonResetSaturation,
      @NonNull LinearLayout layoutPanel, @NonNull SeekBar seekBrightness,
      @NonNull SeekBar seekContrast, @NonNull SeekBar seekGamma, @NonNull SeekBar seekSaturation,
      @NonNull TextView switchTextLabel, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.buttonResetBrightness = buttonResetBrightness;
    this.buttonResetContrast = buttonResetContrast;
    this.buttonResetGamma = buttonResetGamma;
    this.buttonResetSaturation = buttonResetSaturation;
    this.layoutPanel = layoutPanel;
    this.seekBrightness = seekBrightness;
    this.seekContrast = seekContrast;
    this.seekGamma = seekGamma;
    this.seekSaturation = seekSaturation;
    this.switchTextLabel = switchTextLabel;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a non-null parent still supplies layout parameters,
    // and the branch below attaches only on request.
    View root = inflater.inflate(R.layout.view_panel_adjust, parent, false);
    if (attachToParent) {
      // Appends the root as the last child of parent; reaching this line with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelAdjustBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of lookups decides which id the error reports. With both button_expand and
      // text_view4 absent, the message names button_expand, because the block is left at the first
      // failure and later ids are never searched.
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

      // Each reset button is typed ImageButton, so a view of another class under these ids fails
      // with ClassCastException at the assignment rather than with the missing-view error.
      id = R.id.button_reset_brightness;
      ImageButton buttonResetBrightness = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetBrightness == null) {
        break missingId;
      }

      id = R.id.button_reset_contrast;
      ImageButton buttonResetContrast = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetContrast == null) {
        break missingId;
      }

      id = R.id.button_reset_gamma;
      ImageButton buttonResetGamma = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetGamma == null) {
        break missingId;
      }

      id = R.id.button_reset_saturation;
      ImageButton buttonResetSaturation = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetSaturation == null) {
        break missingId;
      }

      // layoutPanel is searched for among the root's descendants, so it is a separate view from
      // the one getRoot returns.
      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      // The four seek bars follow the six buttons and the panel, so an absent seek bar is reported
      // only when every button and layout_panel were found.
      id = R.id.seek_brightness;
      SeekBar seekBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBrightness == null) {
        break missingId;
      }

      id = R.id.seek_contrast;
      SeekBar seekContrast = ViewBindings.findChildViewById(rootView, id);
      if (seekContrast == null) {
        break missingId;
      }

      id = R.id.seek_gamma;
      SeekBar seekGamma = ViewBindings.findChildViewById(rootView, id);
      if (seekGamma == null) {
        break missingId;
      }

      id = R.id.seek_saturation;
      SeekBar seekSaturation = ViewBindings.findChildViewById(rootView, id);
      if (seekSaturation == null) {
        break missingId;
      }

      id = R.id.switch_text_label;
      TextView switchTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchTextLabel == null) {
        break missingId;
      }

      // The four numbered text views are checked last; an error naming text_view4 means every
      // other id in this layout was found.
      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the root is cast to LinearLayout here, and
      // any other root type throws ClassCastException.
      return new ViewPanelAdjustBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          buttonResetBrightness, buttonResetContrast, buttonResetGamma, buttonResetSaturation,
          layoutPanel, seekBrightness, seekContrast, seekGamma, seekSaturation, switchTextLabel,
          textView1, textView2, textView3, textView4);
    }
    // id still holds the id whose lookup failed, so the message ends with its entry name, for
    // example :id/seek_gamma when only that seek bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
