/*
 * Binds an ItemViewHolder's icon and text fields to the R.id.icon and R.id.text views under
 * source. If a view is missing or of the wrong type, it fails with an error naming the field.
 * unbind clears both fields and drops the target.
 */
package com.talvovan.radio.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veraswaves.hiphopradiostations.R;

public class RadioStationsListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RadioStationsListAdapter.ItemViewHolder target;

  public RadioStationsListAdapter$ItemViewHolder_ViewBinding(
      RadioStationsListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted description names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    RadioStationsListAdapter.ItemViewHolder target = this.target;
    this.target = null;
    target.icon = null;
    target.text = null;
  }
}
