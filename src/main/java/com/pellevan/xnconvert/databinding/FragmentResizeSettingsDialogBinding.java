/*
 * Binds the two spinners of the fragment_resize_settings_dialog layout, using the same
 * inflate-then-bind path as the other bindings. Both inflate methods end in bind, which finds each
 * spinner by id under the given root and either returns a binding holding them or throws naming
 * the first missing id.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class FragmentResizeSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerResize;

  /**
   * Declared as AppCompatSpinner while spinnerResize is a plain Spinner, so the view under
   * spinner_sharpen must be an AppCompatSpinner or a subclass, or the assignment from
   * findChildViewById fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner spinnerSharpen;

  private FragmentResizeSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerResize, @NonNull AppCompatSpinner spinnerSharpen) {
    this.rootView = rootView;
    this.spinnerResize = spinnerResize;
    this.spinnerSharpen = spinnerSharpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResizeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResizeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root; the optional
    // attach follows with addView.
    View root = inflater.inflate(R.layout.fragment_resize_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResizeSettingsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_resize;
      Spinner spinnerResize = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResize == null) {
        break missingId;
      }

      id = R.id.spinner_sharpen;
      AppCompatSpinner spinnerSharpen = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSharpen == null) {
        break missingId;
      }

      return new FragmentResizeSettingsDialogBinding((LinearLayout) rootView, spinnerResize,
          spinnerSharpen);
    }
    // Only reached after a break, with id holding the spinner that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
