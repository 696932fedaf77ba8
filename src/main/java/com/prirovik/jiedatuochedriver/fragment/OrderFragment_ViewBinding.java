/*
 * Wires OrderFragment's views. The constructor looks up three text views and the filter row in
 * source and stores them on the fragment, then routes clicks on the from, to and time rows to the
 * fragment's single onClick. Each click passes through Butterknife's DebouncingOnClickListener,
 * which drops clicks that follow an earlier one too closely. unbind must run only once, and
 * afterwards the fragment's view fields are null.
 */
package com.prirovik.jiedatuochedriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, so a second unbind throws.
   */
  private OrderFragment target;

  /**
   * Kept so unbind can detach the listeners from these rows.
   */
  private View llFromView;

  private View llToView;

  private View llTimeView;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the field in the message.
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_filter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_from, "method 'onClick'");
    llFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to, "method 'onClick'");
    llToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_from = null;
    target.tv_to = null;
    target.tv_time = null;
    target.ll_filter = null;

    // Clearing the listeners drops their reference to the fragment, so the rows no longer call
    // into it.
    llFromView.setOnClickListener(null);
    llFromView = null;
    llToView.setOnClickListener(null);
    llToView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
  }
}
