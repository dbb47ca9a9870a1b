/*
 * Connects ConsentActivity to its inflated layout. It finds the required views by id, stores them
 * in the activity's fields and sends consent-button clicks to onClicked through a debouncing
 * listener. unbind undoes all of this. Each binding object can be unbound once.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.veraswaves.hiphopradiostations.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConsentActivity_ViewBinding implements Unbinder {
  private ConsentActivity target;

  private View consentButtonView;

  public ConsentActivity_ViewBinding(final ConsentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.consentButton, "field 'consent' and method 'onClicked'");
    target.consent = Utils.castView(view, R.id.consentButton, "field 'consent'", Button.class);
    // Keeps the button view here so unbind can detach its listener after the activity's own field
    // has been nulled.
    consentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
    target.tLink = Utils.findRequiredViewAsType(source, R.id.textLink, "field 'tLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentActivity target = this.target;
    // target is cleared at the next step, so a second unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consent = null;
    target.tLink = null;

    consentButtonView.setOnClickListener(null);
    consentButtonView = null;
  }
}
