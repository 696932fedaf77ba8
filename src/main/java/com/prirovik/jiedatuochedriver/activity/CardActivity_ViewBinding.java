/*
 * Connects `CardActivity`'s four `EditText` fields and its `tv_ok` click handler to views under a
 * source view, and undoes that in `unbind`. The one-argument constructor uses the window's decor
 * view as that source. Each field is looked up by id and cast to the required type. Clicks reach
 * `target.onClick` through a `DebouncingOnClickListener`.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  /**
   * Kept so `unbind` can detach the click listener it set.
   */
  private View tvOkView;

  public CardActivity_ViewBinding(CardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardActivity target = this.target;
    // `target` is cleared just below, so a second `unbind` call always ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_bank = null;
    target.et_code = null;
    target.et_name = null;
    target.et_address = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
