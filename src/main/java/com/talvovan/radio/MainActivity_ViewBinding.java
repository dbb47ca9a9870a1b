/*
 * Connects MainActivity to its inflated layout. It assigns six view fields: toolbar, title, player
 * icon, list, progress bar and no-internet label. It also routes clicks on the player button to
 * onPlayerClicked through a debouncing listener. unbind nulls those fields and detaches the
 * listener, and can run once per binding.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veraswaves.hiphopradiostations.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View playerButtonView;

  /**
   * The source view must already contain every id looked up here; a missing or mistyped view
   * throws during construction.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarPlayer = Utils.findRequiredViewAsType(source, R.id.toolbar_player, "field 'toolbarPlayer'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.textViewNoInternet, "field 'noInternet'", TextView.class);
    // The clickable player button is separate from the toolbarPlayer image, and only the button
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_player_button, "method 'onPlayerClicked'");
    playerButtonView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarPlayer = null;
    target.listView = null;
    target.pbLoader = null;
    target.noInternet = null;

    // The stored button reference is the only way to reach this listener, since MainActivity has
    // no field for the button.
    playerButtonView.setOnClickListener(null);
    playerButtonView = null;
  }
}
