/*
 * Wraps the view_panel_exposure layout in a holder of seven typed widget references plus its
 * LinearLayout root. The inflate overloads build the tree and hand the root to bind. bind resolves
 * each child id in a fixed order and returns the holder only when every one is present. Otherwise
 * it throws a NullPointerException carrying the resource name of the first absent id. Nothing is
 * mutable after construction, so a holder stays tied to the tree it was bound to.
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

public final class ViewPanelExposureBinding implements ViewBinding {
  /**
   * The same view passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonResetExposure;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final SeekBar seekExposure;

  @NonNull
  public final TextView switchTextLabel;

  @NonNull
  public final TextView textView5;

  private ViewPanelExposureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull ImageButton buttonResetExposure, @NonNull LinearLayout layoutPanel,
      @NonNull SeekBar seekExposure, @NonNull TextView switchTextLabel, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.buttonResetExposure = buttonResetExposure;
    this.layoutPanel = layoutPanel;
    this.seekExposure = seekExposure;
    this.switchTextLabel = switchTextLabel;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelExposureBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for detached use; equivalent to calling the three-argument overload with a null
    // parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelExposureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards, so root is always the layout's own top
    // view rather than the parent that inflate would return with attachment on. The parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.view_panel_exposure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelExposureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, skipping the
    // constructor call.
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

      id = R.id.button_reset_exposure;
      ImageButton buttonResetExposure = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetExposure == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.seek_exposure;
      SeekBar seekExposure = ViewBindings.findChildViewById(rootView, id);
      if (seekExposure == null) {
        break missingId;
      }

      id = R.id.switch_text_label;
      TextView switchTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchTextLabel == null) {
        break missingId;
      }

      // Last lookup; if this one alone is absent, id ends as R.id.text_view5 and the thrown
      // message names it.
      id = R.id.text_view5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new ViewPanelExposureBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          buttonResetExposure, layoutPanel, seekExposure, switchTextLabel, textView5);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception reads as
    // the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
