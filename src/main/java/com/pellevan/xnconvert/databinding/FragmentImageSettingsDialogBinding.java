/*
 * Binds the image settings dialog, exposing its metadata LinearLayout and an alpha SwitchCompat.
 * The inflate overloads produce a detached root, add it to the parent only if requested, and
 * delegate to bind. bind resolves the two children in order and throws naming the first one
 * missing, so a returned binding always holds both.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class FragmentImageSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMetadata;

  @NonNull
  public final SwitchCompat switchAlpha;

  private FragmentImageSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMetadata, @NonNull SwitchCompat switchAlpha) {
    this.rootView = rootView;
    this.layoutMetadata = layoutMetadata;
    this.switchAlpha = switchAlpha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout's own root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_image_settings_dialog, parent, false);
    // attachToParent true assumes parent is non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSettingsDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // If both children are missing, the message names layout_metadata because it is checked
      // first.
      id = R.id.layout_metadata;
      LinearLayout layoutMetadata = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadata == null) {
        break missingId;
      }

      id = R.id.switch_alpha;
      SwitchCompat switchAlpha = ViewBindings.findChildViewById(rootView, id);
      if (switchAlpha == null) {
        break missingId;
      }

      // The root is cast directly, so its layout must have a LinearLayout at the top.
      return new FragmentImageSettingsDialogBinding((LinearLayout) rootView, layoutMetadata,
          switchAlpha);
    }
    // The id left over from the failed step is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
