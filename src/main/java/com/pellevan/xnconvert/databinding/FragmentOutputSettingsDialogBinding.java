/*
 * Wraps the output settings dialog, exposing its metadata LinearLayout, a quality SeekBar, a
 * metadata SwitchCompat and a quality label TextView. The inflate overloads build the layout
 * detached, add it to the parent only when asked, and pass the root to bind. bind finds the four
 * children by id in a fixed order and throws on the first one absent. A binding that is returned
 * therefore has every field set.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class FragmentOutputSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMetadata;

  /**
   * The SeekBar and the label are separate views; nothing here links their values, so keeping them
   * in step is left to the caller.
   */
  @NonNull
  public final SeekBar seekbarQuality;

  @NonNull
  public final SwitchCompat switchMetadata;

  @NonNull
  public final TextView textQualityLabel;

  private FragmentOutputSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMetadata, @NonNull SeekBar seekbarQuality,
      @NonNull SwitchCompat switchMetadata, @NonNull TextView textQualityLabel) {
    this.rootView = rootView;
    this.layoutMetadata = layoutMetadata;
    this.seekbarQuality = seekbarQuality;
    this.switchMetadata = switchMetadata;
    this.textQualityLabel = textQualityLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutputSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutputSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false returns the inflated LinearLayout itself, which bind requires.
    View root = inflater.inflate(R.layout.fragment_output_settings_dialog, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutputSettingsDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in field order; for example, with switch_metadata and text_quality_label both
      // missing, the error names switch_metadata.
      id = R.id.layout_metadata;
      LinearLayout layoutMetadata = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadata == null) {
        break missingId;
      }

      id = R.id.seekbar_quality;
      SeekBar seekbarQuality = ViewBindings.findChildViewById(rootView, id);
      if (seekbarQuality == null) {
        break missingId;
      }

      id = R.id.switch_metadata;
      SwitchCompat switchMetadata = ViewBindings.findChildViewById(rootView, id);
      if (switchMetadata == null) {
        break missingId;
      }

      id = R.id.text_quality_label;
      TextView textQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (textQualityLabel == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top view must be a LinearLayout.
      return new FragmentOutputSettingsDialogBinding((LinearLayout) rootView, layoutMetadata,
          seekbarQuality, switchMetadata, textQualityLabel);
    }
    // The resource name of the failing id makes the exception identify exactly which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
