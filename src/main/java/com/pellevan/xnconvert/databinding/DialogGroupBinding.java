/*
 * Holds the views of the dialog_group layout: an OK button, two radio groups and six radio
 * buttons, all kept as public final fields under a LinearLayout root. inflate builds the layout
 * and passes it on to bind, and bind is the only place instances are created. bind looks up each
 * required id in a fixed order and stops at the first one absent, so a broken layout fails when it
 * is bound and not later when a field is used.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class DialogGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final RadioGroup groupItems;

  @NonNull
  public final RadioGroup groupSort;

  @NonNull
  public final RadioButton radioAscending;

  @NonNull
  public final RadioButton radioDate;

  @NonNull
  public final RadioButton radioDescending;

  @NonNull
  public final RadioButton radioExt;

  @NonNull
  public final RadioButton radioNone;

  @NonNull
  public final RadioButton radioPath;

  /**
   * Private, so every instance comes from bind with all nine views already checked to be non-null.
   */
  private DialogGroupBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull RadioGroup groupItems, @NonNull RadioGroup groupSort,
      @NonNull RadioButton radioAscending, @NonNull RadioButton radioDate,
      @NonNull RadioButton radioDescending, @NonNull RadioButton radioExt,
      @NonNull RadioButton radioNone, @NonNull RadioButton radioPath) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.groupItems = groupItems;
    this.groupSort = groupSort;
    this.radioAscending = radioAscending;
    this.radioDate = radioDate;
    this.radioDescending = radioDescending;
    this.radioExt = radioExt;
    this.radioNone = radioNone;
    this.radioPath = radioPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters here; attaching happens separately below
    // so that attachToParent alone decides it.
    View root = inflater.inflate(R.layout.dialog_group, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; after a break it still names the view that was not
    // found, and the message below reports it.
    int id;
    // Each lookup that returns null breaks out of this labeled block and skips the return. For
    // example, if buttonOk and group_items are found but group_sort is not, id is left as
    // R.id.group_sort and the exception names that view.
    missingId: {
      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.group_items;
      RadioGroup groupItems = ViewBindings.findChildViewById(rootView, id);
      if (groupItems == null) {
        break missingId;
      }

      id = R.id.group_sort;
      RadioGroup groupSort = ViewBindings.findChildViewById(rootView, id);
      if (groupSort == null) {
        break missingId;
      }

      id = R.id.radio_ascending;
      RadioButton radioAscending = ViewBindings.findChildViewById(rootView, id);
      if (radioAscending == null) {
        break missingId;
      }

      id = R.id.radio_date;
      RadioButton radioDate = ViewBindings.findChildViewById(rootView, id);
      if (radioDate == null) {
        break missingId;
      }

      id = R.id.radio_descending;
      RadioButton radioDescending = ViewBindings.findChildViewById(rootView, id);
      if (radioDescending == null) {
        break missingId;
      }

      id = R.id.radio_ext;
      RadioButton radioExt = ViewBindings.findChildViewById(rootView, id);
      if (radioExt == null) {
        break missingId;
      }

      id = R.id.radio_none;
      RadioButton radioNone = ViewBindings.findChildViewById(rootView, id);
      if (radioNone == null) {
        break missingId;
      }

      id = R.id.radio_path;
      RadioButton radioPath = ViewBindings.findChildViewById(rootView, id);
      if (radioPath == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view is of another type fails here
      // with a ClassCastException even when every child is present.
      return new DialogGroupBinding((LinearLayout) rootView, buttonOk, groupItems, groupSort,
          radioAscending, radioDate, radioDescending, radioExt, radioNone, radioPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
