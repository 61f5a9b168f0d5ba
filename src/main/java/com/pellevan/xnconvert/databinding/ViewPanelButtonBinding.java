/*
 * Binds the view_panel_button layout, a LinearLayout root with two required LinearLayout children,
 * btnGo and menuBottom. inflate creates the tree and passes it to bind, which finds both before
 * constructing the binding.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class ViewPanelButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGo;

  @NonNull
  public final LinearLayout menuBottom;

  private ViewPanelButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGo,
      @NonNull LinearLayout menuBottom) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.menuBottom = menuBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the branch below attaches only when asked, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_panel_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_go;
      // btnGo is typed LinearLayout, not a button class, so the view under btn_go must be a
      // LinearLayout or subclass, or this assignment throws ClassCastException.
      LinearLayout btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      LinearLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      // Built only when both children exist; the root must itself be a LinearLayout for this cast.
      return new ViewPanelButtonBinding((LinearLayout) rootView, btnGo, menuBottom);
    }
    // btn_go is searched first, so with both ids absent the message names btn_go.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
