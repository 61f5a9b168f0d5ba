/*
 * Gives typed access to the output screen: a go button, a settings button, and a
 * RadioRealButtonGroup with four RadioRealButton format choices. Both inflate overloads inflate
 * the layout detached, add it to the parent only when asked, and hand the root to bind. bind
 * resolves the seven children in a fixed order, stops at the first one not found, and throws
 * naming it. A returned binding therefore holds all seven views, with the group and its buttons
 * kept as separate fields for direct access.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.pellevan.xnconvert.R;

public final class FragmentOutputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGo;

  @NonNull
  public final ImageButton buttonSettings;

  /**
   * The group and each button are looked up separately by id, so code can reach a single button
   * without walking the group.
   */
  @NonNull
  public final RadioRealButtonGroup groupFormat;

  @NonNull
  public final RadioRealButton radioHeic;

  @NonNull
  public final RadioRealButton radioJpg;

  @NonNull
  public final RadioRealButton radioPng;

  @NonNull
  public final RadioRealButton radioWebp;

  private FragmentOutputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGo,
      @NonNull ImageButton buttonSettings, @NonNull RadioRealButtonGroup groupFormat,
      @NonNull RadioRealButton radioHeic, @NonNull RadioRealButton radioJpg,
      @NonNull RadioRealButton radioPng, @NonNull RadioRealButton radioWebp) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.buttonSettings = buttonSettings;
    this.groupFormat = groupFormat;
    this.radioHeic = radioHeic;
    this.radioJpg = radioJpg;
    this.radioPng = radioPng;
    this.radioWebp = radioWebp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the LinearLayout root; attaching is a separate
    // explicit step below.
    View root = inflater.inflate(R.layout.fragment_output, parent, false);
    // This path needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutputBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_go;
      // ViewBindings.findChildViewById searches the descendants of rootView, so nested views such
      // as the buttons inside the group are found.
      LinearLayout btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.button_settings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.group_format;
      // These types come from the imported radiorealbutton library, and the layout must declare
      // matching classes at these ids.
      RadioRealButtonGroup groupFormat = ViewBindings.findChildViewById(rootView, id);
      if (groupFormat == null) {
        break missingId;
      }

      // Buttons are checked in the order heic, jpg, png, webp. If jpg and webp are both missing,
      // the message names radio_jpg.
      id = R.id.radio_heic;
      RadioRealButton radioHeic = ViewBindings.findChildViewById(rootView, id);
      if (radioHeic == null) {
        break missingId;
      }

      id = R.id.radio_jpg;
      RadioRealButton radioJpg = ViewBindings.findChildViewById(rootView, id);
      if (radioJpg == null) {
        break missingId;
      }

      id = R.id.radio_png;
      RadioRealButton radioPng = ViewBindings.findChildViewById(rootView, id);
      if (radioPng == null) {
        break missingId;
      }

      id = R.id.radio_webp;
      RadioRealButton radioWebp = ViewBindings.findChildViewById(rootView, id);
      if (radioWebp == null) {
        break missingId;
      }

      // The root cast has no check and fails with ClassCastException if the top view is not a
      // LinearLayout.
      return new FragmentOutputBinding((LinearLayout) rootView, btnGo, buttonSettings, groupFormat,
          radioHeic, radioJpg, radioPng, radioWebp);
    }
    // id still holds the failing lookup's value, which getResourceName turns into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
