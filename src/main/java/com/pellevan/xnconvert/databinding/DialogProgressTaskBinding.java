/*
 * Binds the dialog_progress_task layout: a progress bar and three text views under a LinearLayout
 * root. inflate creates the view hierarchy and delegates to bind. bind finds progressbar_loader,
 * text_label, text_number and text_perc in that order and throws as soon as one is absent.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class DialogProgressTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressbarLoader;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textNumber;

  @NonNull
  public final TextView textPerc;

  /**
   * Private; it is reached only from bind, after all four children have been found.
   */
  private DialogProgressTaskBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressbarLoader, @NonNull TextView textLabel,
      @NonNull TextView textNumber, @NonNull TextView textPerc) {
    this.rootView = rootView;
    this.progressbarLoader = progressbarLoader;
    this.textLabel = textLabel;
    this.textNumber = textNumber;
    this.textPerc = textPerc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching is left to the check below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressTaskBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to that view's id. For example, if
    // text_number is missing, progressbar_loader and text_label were already found, text_perc is
    // never looked up, and the thrown message names text_number.
    missingId: {
      id = R.id.progressbar_loader;
      ProgressBar progressbarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLoader == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.text_number;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      id = R.id.text_perc;
      TextView textPerc = ViewBindings.findChildViewById(rootView, id);
      if (textPerc == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a root of a different type fails here with a
      // ClassCastException.
      return new DialogProgressTaskBinding((LinearLayout) rootView, progressbarLoader, textLabel,
          textNumber, textPerc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
