/*
 * Binds the dialog_size layout under a LinearLayout root. It holds cancel and OK buttons, six text
 * fields for width, height, ratio, size label and percentage, three LinearLayout sections, three
 * text views and a MultiStateToggleButton from an outside library. inflate creates the hierarchy
 * and delegates to bind, which is the only caller of the private constructor. bind checks fifteen
 * child ids one by one and stops at the first one absent, so a returned instance never holds a
 * null field.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public final class DialogSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final EditText heightRatio;

  @NonNull
  public final EditText heightSize;

  /**
   * labelSize is an EditText, not a TextView; the view under label_size must be of that type, or
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final EditText labelSize;

  @NonNull
  public final LinearLayout layoutPerc;

  @NonNull
  public final LinearLayout layoutRatio;

  @NonNull
  public final LinearLayout layoutSize;

  @NonNull
  public final EditText perc;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * This type comes from the org.honorato multistatetogglebutton library, so that library must be
   * on the classpath for this class to load.
   */
  @NonNull
  public final MultiStateToggleButton toggleMode;

  @NonNull
  public final EditText widthRatio;

  @NonNull
  public final EditText widthSize;

  /**
   * Several parameters share a type (six EditText, three LinearLayout, three TextView), so
   * swapping two of the same type still compiles but binds the wrong views.
   */
  private DialogSizeBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull EditText heightRatio, @NonNull EditText heightSize,
      @NonNull EditText labelSize, @NonNull LinearLayout layoutPerc,
      @NonNull LinearLayout layoutRatio, @NonNull LinearLayout layoutSize, @NonNull EditText perc,
      @NonNull TextView textTitle, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull MultiStateToggleButton toggleMode, @NonNull EditText widthRatio,
      @NonNull EditText widthSize) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.heightRatio = heightRatio;
    this.heightSize = heightSize;
    this.labelSize = labelSize;
    this.layoutPerc = layoutPerc;
    this.layoutRatio = layoutRatio;
    this.layoutSize = layoutSize;
    this.perc = perc;
    this.textTitle = textTitle;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.toggleMode = toggleMode;
    this.widthRatio = widthRatio;
    this.widthSize = widthSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done below, and only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.dialog_size, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSizeBinding bind(@NonNull View rootView) {
    // Updated before every lookup; after a break it still holds the id whose lookup returned null.
    int id;
    // Lookups run in the order of the constructor's parameters. For example, if only perc is
    // missing, the eight earlier lookups succeed, id becomes R.id.perc, the break skips the
    // remaining six, and the message names perc.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.height_ratio;
      EditText heightRatio = ViewBindings.findChildViewById(rootView, id);
      if (heightRatio == null) {
        break missingId;
      }

      id = R.id.height_size;
      EditText heightSize = ViewBindings.findChildViewById(rootView, id);
      if (heightSize == null) {
        break missingId;
      }

      id = R.id.label_size;
      EditText labelSize = ViewBindings.findChildViewById(rootView, id);
      if (labelSize == null) {
        break missingId;
      }

      id = R.id.layout_perc;
      LinearLayout layoutPerc = ViewBindings.findChildViewById(rootView, id);
      if (layoutPerc == null) {
        break missingId;
      }

      id = R.id.layout_ratio;
      LinearLayout layoutRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatio == null) {
        break missingId;
      }

      id = R.id.layout_size;
      LinearLayout layoutSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSize == null) {
        break missingId;
      }

      id = R.id.perc;
      EditText perc = ViewBindings.findChildViewById(rootView, id);
      if (perc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toggle_mode;
      MultiStateToggleButton toggleMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleMode == null) {
        break missingId;
      }

      id = R.id.width_ratio;
      EditText widthRatio = ViewBindings.findChildViewById(rootView, id);
      if (widthRatio == null) {
        break missingId;
      }

      id = R.id.width_size;
      EditText widthSize = ViewBindings.findChildViewById(rootView, id);
      if (widthSize == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with a ClassCastException if the layout's top view
      // is of another type.
      return new DialogSizeBinding((LinearLayout) rootView, buttonCancel, buttonOk, heightRatio,
          heightSize, labelSize, layoutPerc, layoutRatio, layoutSize, perc, textTitle, textView1,
          textView2, toggleMode, widthRatio, widthSize);
    }
    // Only reached through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
