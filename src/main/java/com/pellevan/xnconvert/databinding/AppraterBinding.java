/*
 * Gives typed access to the message text and the three buttons (cancel, rate, rateLater) of the
 * apprater layout, whose root is a LinearLayout. The inflate methods build the tree and defer to
 * bind. bind finds each child by id and throws a NullPointerException naming the first one that is
 * absent, so the four fields are always set on an existing instance.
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

public final class AppraterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button rate;

  @NonNull
  public final Button rateLater;

  /**
   * Private; bind passes only views it has already found.
   */
  private AppraterBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull TextView message, @NonNull Button rate, @NonNull Button rateLater) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.message = message;
    this.rate = rate;
    this.rateLater = rateLater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppraterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppraterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation rather than by the inflater, so bind receives the layout
    // root even when the view is added to parent.
    View root = inflater.inflate(R.layout.apprater, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppraterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run cancel, message, rate, rateLater, and the first one that returns null decides
      // which id the error names.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rate;
      Button rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rateLater;
      Button rateLater = ViewBindings.findChildViewById(rootView, id);
      if (rateLater == null) {
        break missingId;
      }

      // Reached only with all four children present; a root that is not a LinearLayout fails this
      // cast.
      return new AppraterBinding((LinearLayout) rootView, cancel, message, rate, rateLater);
    }
    // Resolves the id of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
