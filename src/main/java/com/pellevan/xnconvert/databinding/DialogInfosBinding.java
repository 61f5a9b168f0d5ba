/*
 * Binds the dialog_infos layout: an OK button, an image group and five text views for date,
 * dimension, file name, path and size, under a LinearLayout root. Callers either inflate, which
 * hands the new view to bind, or bind a view they already have. bind resolves the seven child ids
 * in declaration order and throws on the first one missing, so any instance it returns has every
 * field set.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class DialogInfosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final LinearLayout groupImage;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDimension;

  @NonNull
  public final TextView textFilename;

  @NonNull
  public final TextView textPath;

  @NonNull
  public final TextView textSize;

  private DialogInfosBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull LinearLayout groupImage, @NonNull TextView textDate,
      @NonNull TextView textDimension, @NonNull TextView textFilename, @NonNull TextView textPath,
      @NonNull TextView textSize) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.groupImage = groupImage;
    this.textDate = textDate;
    this.textDimension = textDimension;
    this.textFilename = textFilename;
    this.textPath = textPath;
    this.textSize = textSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout parameters at this point; the view is attached below only
    // when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfosBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, after a break, it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // groupImage is taken as a LinearLayout; if the view under this id is of another type, the
      // assignment fails with a ClassCastException before the null check is reached.
      id = R.id.group_image;
      LinearLayout groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_dimension;
      TextView textDimension = ViewBindings.findChildViewById(rootView, id);
      if (textDimension == null) {
        break missingId;
      }

      id = R.id.text_filename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      id = R.id.text_path;
      TextView textPath = ViewBindings.findChildViewById(rootView, id);
      if (textPath == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      return new DialogInfosBinding((LinearLayout) rootView, buttonOk, groupImage, textDate,
          textDimension, textFilename, textPath, textSize);
    }
    // Reached only after a break; turns the numeric id into its resource name so the message names
    // the view, for example text_path when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
