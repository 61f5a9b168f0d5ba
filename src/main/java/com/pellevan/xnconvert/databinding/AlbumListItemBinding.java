/*
 * Gives typed access to the views of one album_list_item row: the image, four text labels, a
 * FrameLayout container, an orientation icon, a circular progress indicator and selection views.
 * The inflate methods build the row and pass it to bind. bind checks each required child by id and
 * throws a NullPointerException naming the first one it cannot find, so no field of an existing
 * instance is null. The CardView root is exposed both through getRoot and as item.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.pellevan.xnconvert.R;

public final class AlbumListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  /**
   * Refers to the same object as rootView; it comes from a cast of the root, not from a lookup.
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

  /**
   * A FrameLayout found under the id layout; the lookup relies on the child with that id being of
   * this class.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ImageView orientation;

  @NonNull
  public final CircularProgressView progressView;

  /**
   * Declared as plain View, so only base View methods are available without a further cast.
   */
  @NonNull
  public final View select;

  @NonNull
  public final ImageView selectImage;

  /**
   * Private; only bind creates instances, after every lookup has returned non-null.
   */
  private AlbumListItemBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull CardView item, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull FrameLayout layout,
      @NonNull ImageView orientation, @NonNull CircularProgressView progressView,
      @NonNull View select, @NonNull ImageView selectImage) {
    this.rootView = rootView;
    this.image = image;
    this.item = item;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.layout = layout;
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
  public static AlbumListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params, then adds the row itself on request, so
    // bind always gets the row root.
    View root = inflater.inflate(R.layout.album_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The image is checked first; if it is absent, id stays at R.id.image and no later lookup
      // runs.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No id check guards this step; a root that is not a CardView throws ClassCastException
      // before any label is looked up.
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

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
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

      // Reached only after all nine child lookups succeed.
      return new AlbumListItemBinding((CardView) rootView, image, item, label1, label2, label3,
          label4, layout, orientation, progressView, select, selectImage);
    }
    // Reports the first missing id by its resource name rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
