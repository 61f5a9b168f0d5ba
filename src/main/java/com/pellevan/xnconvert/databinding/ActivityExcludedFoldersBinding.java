/*
 * Binds the activity_excluded_folders layout to typed, final fields. inflate creates the tree
 * unattached by default and passes it to bind. bind collects the folder list, the message text and
 * the toolbar by id, in that order. Every lookup is required, so a layout that drops or renames
 * one of these ids throws a NullPointerException naming the first id not found.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

/**
 * Typed handles to the views of the activity_excluded_folders layout, under a LinearLayout root.
 */
public final class ActivityExcludedFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById casts to the field's type, so the view with id list must be a RecyclerView
   * or a ClassCastException follows.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final Toolbar toolbar;

  private ActivityExcludedFoldersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull TextView textMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.textMessage = textMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExcludedFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExcludedFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_excluded_folders, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; the root is appended as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExcludedFoldersBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout for this cast to succeed.
      return new ActivityExcludedFoldersBinding((LinearLayout) rootView, list, textMessage,
          toolbar);
    }
    // Reached only through break missingId, with id holding the failed lookup: a missing
    // text_message leaves id at R.id.text_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
