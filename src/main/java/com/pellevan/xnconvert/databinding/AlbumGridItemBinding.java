/*
 * Gives typed access to the views of one album_grid_item cell: the image, the folder icon, four
 * text labels, the label container, an orientation icon, a circular progress indicator and
 * selection views. The inflate methods build the cell and pass it to bind. bind looks up each
 * required child by id and gives up at the first absent one with a NullPointerException naming it.
 * The root is a CardView, which is exposed both through getRoot and as the item field.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.pellevan.xnconvert.R;

public final class AlbumGridItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageFolder;

  /**
   * Refers to the same CardView object that getRoot returns, not to a separate child.
   */
  @NonNull
  public final CardView item;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final LinearLayout layoutLabel;

  @NonNull
  public final ImageView orientation;

  @NonNull
  public final CircularProgressView progressView;

  /**
   * Typed only as View, so callers get just the base View methods on this element.
   */
  @NonNull
  public final View select;

  @NonNull
  public final ImageView selectImage;

  /**
   * Private; bind supplies every argument after checking it.
   */
  private AlbumGridItemBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull ImageView imageFolder, @NonNull CardView item, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull LinearLayout layoutLabel, @NonNull ImageView orientation,
      @NonNull CircularProgressView progressView, @NonNull View select,
      @NonNull ImageView selectImage) {
    this.rootView = rootView;
    this.image = image;
    this.imageFolder = imageFolder;
    this.item = item;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.layoutLabel = layoutLabel;
    this.orientation = orientation;
    this.progressView = progressView;
    this.select = select;
    this.selectImage = selectImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches manually afterwards, so the returned binding's root is the
    // cell even when it is added to parent.
    View root = inflater.inflate(R.layout.album_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order; for example, with label3 and progress_view both absent, id is
      // left at R.id.label3 and that name is reported.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_folder;
      ImageView imageFolder = ViewBindings.findChildViewById(rootView, id);
      if (imageFolder == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of an id lookup, so no check or error message covers
      // it, and a root that is not a CardView throws ClassCastException here.
      CardView item = (CardView) rootView;

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.layout_label;
      LinearLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.orientation;
      ImageView orientation = ViewBindings.findChildViewById(rootView, id);
      if (orientation == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Any view type passes this lookup, since the variable is a plain View.
      id = R.id.select;
      View select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.select_image;
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      // Reached only after all ten child lookups succeed; the second cast repeats the one made for
      // item.
      return new AlbumGridItemBinding((CardView) rootView, image, imageFolder, item, label1, label2,
          label3, label4, layoutLabel, orientation, progressView, select, selectImage);
    }
    // Turns the numeric id of the missing child into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
