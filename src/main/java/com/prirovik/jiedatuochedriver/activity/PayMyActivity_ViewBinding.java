/*
 * Binds PayMyActivity to its layout: tv_price and rg_pay are looked up in the source view, and
 * clicks on tv_pay are sent to target.onClick through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the source.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class PayMyActivity_ViewBinding implements Unbinder {
  private PayMyActivity target;

  private View tvPayView;

  public PayMyActivity_ViewBinding(PayMyActivity target) {
    // Lookups throw if a required id is missing from the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public PayMyActivity_ViewBinding(final PayMyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.rg_pay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rg_pay'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayMyActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price = null;
    target.rg_pay = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
