/*
 * Connects InfoActivity to its layout. It assigns the toolbar, title and icon fields, then
 * attaches debouncing click listeners that forward to onContactClicked and onPrivacyClicked. The
 * two buttons are not fields of the activity, so this binding keeps them itself, letting unbind
 * remove their listeners later.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.veraswaves.hiphopradiostations.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View contactView;

  private View privacyView;

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    // One local is reused for both button lookups; each result is stored in its own field before
    // the variable is reassigned.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // findRequiredView throws if the layout lacks this id; the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.button_contact, "method 'onContactClicked'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy, "method 'onPrivacyClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // A repeated unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.icon = null;

    // Clearing the listener drops the anonymous class's reference to the activity held by the
    // button.
    contactView.setOnClickListener(null);
    contactView = null;

    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
