/*
 * Gives typed handles to the format dialog's metadata LinearLayout and its three format entries,
 * which are TextViews despite the radio names. The inflate overloads inflate the layout detached,
 * add it to the parent only when asked, and delegate to bind. bind resolves the four children in a
 * fixed order and either returns a complete binding or throws naming the first missing id. No
 * field is ever null once construction succeeds.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellevan.xnconvert.R;

public final class FragmentFormatDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMetadata;

  @NonNull
  public final TextView radioJpg;

  @NonNull
  public final TextView radioPng;

  @NonNull
  public final TextView radioWebp;

  private FragmentFormatDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMetadata, @NonNull TextView radioJpg, @NonNull TextView radioPng,
      @NonNull TextView radioWebp) {
    this.rootView = rootView;
    this.layoutMetadata = layoutMetadata;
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
  public static FragmentFormatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, which bind
    // expects, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_format_dialog, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormatDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups search the views below rootView. The order decides which id is reported: if both
      // radio_png and radio_webp are absent, the error names radio_png.
      id = R.id.layout_metadata;
      LinearLayout layoutMetadata = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadata == null) {
        break missingId;
      }

      id = R.id.radio_jpg;
      TextView radioJpg = ViewBindings.findChildViewById(rootView, id);
      if (radioJpg == null) {
        break missingId;
      }

      id = R.id.radio_png;
      TextView radioPng = ViewBindings.findChildViewById(rootView, id);
      if (radioPng == null) {
        break missingId;
      }

      id = R.id.radio_webp;
      TextView radioWebp = ViewBindings.findChildViewById(rootView, id);
      if (radioWebp == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a LinearLayout throws
      // ClassCastException here, after all children were found.
      return new FragmentFormatDialogBinding((LinearLayout) rootView, layoutMetadata, radioJpg,
          radioPng, radioWebp);
    }
    // getResourceName turns the integer id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
