/*
 * Gives typed handles to the edit dialog's add and OK image buttons, its text field and its root
 * list, so callers do not look views up themselves. Both inflate overloads build the layout
 * detached, add it to the parent only when asked, and pass the root to bind. bind finds each child
 * by id and throws as soon as one is absent. The list field and the root are the same
 * LinearLayout, so views added to list go directly under the root.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class FragmentEditDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final ImageButton buttonOk;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout list;

  private FragmentEditDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonAdd,
      @NonNull ImageButton buttonOk, @NonNull EditText editText, @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOk = buttonOk;
    this.editText = editText;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params while keeping the view detached, so the
    // returned view is the layout's own root and not the parent; attaching happens explicitly
    // below.
    View root = inflater.inflate(R.layout.fragment_edit_dialog, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.button_add;
      ImageButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_ok;
      ImageButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // No lookup is done for list: it is the root cast to LinearLayout, so a root of another type
      // fails with ClassCastException instead of the missing-view message.
      LinearLayout list = (LinearLayout) rootView;

      return new FragmentEditDialogBinding((LinearLayout) rootView, buttonAdd, buttonOk, editText,
          list);
    }
    // id still holds the last id tried before the break, so the message names the first absent
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
