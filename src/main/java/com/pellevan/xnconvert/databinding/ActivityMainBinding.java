/*
 * Binds the activity_main layout to typed fields: the album view, two floating buttons, the
 * navigation view, a swipe-refresh wrapper, two text views and the toolbar. bind resolves them by
 * id in field order and throws at the first one that is missing. The DrawerLayout is not looked up
 * but taken from the root. getRoot and drawerLayout therefore return the same object, so one
 * reference serves both setContentView and drawer control.
 */
package com.pellevan.xnconvert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pellevan.xnconvert.R;
import com.pellevan.xnconvert.views.AlbumView;

/**
 * Typed handles to the views of the activity_main layout, under a DrawerLayout root that is also
 * the drawerLayout field.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AlbumView albumView;

  /**
   * This is the same instance as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabEdit;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textPro;

  @NonNull
  public final TextView textviewHeader;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AlbumView albumView,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fabEdit, @NonNull NavigationView navView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView textPro,
      @NonNull TextView textviewHeader, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.albumView = albumView;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.fabEdit = fabEdit;
    this.navView = navView;
    this.swipeRefresh = swipeRefresh;
    this.textPro = textPro;
    this.textviewHeader = textviewHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result is ready for setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, which receives the root as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.album_view;
      AlbumView albumView = ViewBindings.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      // drawer_layout is the root itself, which findChildViewById never matches, so it is cast.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_edit;
      FloatingActionButton fabEdit = ViewBindings.findChildViewById(rootView, id);
      if (fabEdit == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // Like every field, this needs the layout's view class to match, or the generic lookup
      // throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.text_pro;
      TextView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.textview_header;
      TextView textviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textviewHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both the root and drawerLayout receive the same cast root view.
      return new ActivityMainBinding((DrawerLayout) rootView, albumView, drawerLayout, fab, fabEdit,
          navView, swipeRefresh, textPro, textviewHeader, toolbar);
    }
    // id still holds the lookup that failed, for example R.id.fab_edit when fab was found but
    // fab_edit was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
