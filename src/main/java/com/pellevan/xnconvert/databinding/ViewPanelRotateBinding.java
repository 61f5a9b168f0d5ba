/*
 * Exposes the view_panel_rotate layout through seven typed fields plus its LinearLayout root.
 * Callers either inflate the layout here or pass an existing tree to bind, and both paths end in
 * bind. bind finds each child id beneath the root, stops and throws at the first that is absent,
 * and otherwise returns a holder whose fields are all non-null. The holder is immutable and does
 * nothing beyond holding the views and returning the root.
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

public final class ViewPanelRotateBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as a LinearLayout rather than a plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpand;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final RadioRealButtonGroup groupRotate;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final RadioRealButton radio180;

  @NonNull
  public final RadioRealButton radioM90;

  @NonNull
  public final RadioRealButton radioP90;

  /**
   * Reached only from bind once all seven children are found.
   */
  private ViewPanelRotateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpand, @NonNull ImageButton buttonRemove,
      @NonNull RadioRealButtonGroup groupRotate, @NonNull LinearLayout layoutPanel,
      @NonNull RadioRealButton radio180, @NonNull RadioRealButton radioM90,
      @NonNull RadioRealButton radioP90) {
    this.rootView = rootView;
    this.buttonExpand = buttonExpand;
    this.buttonRemove = buttonRemove;
    this.groupRotate = groupRotate;
    this.layoutPanel = layoutPanel;
    this.radio180 = radio180;
    this.radioM90 = radioM90;
    this.radioP90 = radioP90;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater; the root is added to parent separately so root
    // stays the layout's own top view, and a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_panel_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelRotateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block gives one shared exit for every failed lookup; it cannot complete normally
    // because its last statement returns.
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

      id = R.id.group_rotate;
      RadioRealButtonGroup groupRotate = ViewBindings.findChildViewById(rootView, id);
      if (groupRotate == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      // radio_180, radio_m90 and radio_p90 are checked in this order, so if two are missing the
      // message names the earlier one.
      id = R.id.radio_180;
      RadioRealButton radio180 = ViewBindings.findChildViewById(rootView, id);
      if (radio180 == null) {
        break missingId;
      }

      id = R.id.radio_m90;
      RadioRealButton radioM90 = ViewBindings.findChildViewById(rootView, id);
      if (radioM90 == null) {
        break missingId;
      }

      id = R.id.radio_p90;
      RadioRealButton radioP90 = ViewBindings.findChildViewById(rootView, id);
      if (radioP90 == null) {
        break missingId;
      }

      return new ViewPanelRotateBinding((LinearLayout) rootView, buttonExpand, buttonRemove,
          groupRotate, layoutPanel, radio180, radioM90, radioP90);
    }
    // Reached only by break; getResourceName renders the failing id as its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
