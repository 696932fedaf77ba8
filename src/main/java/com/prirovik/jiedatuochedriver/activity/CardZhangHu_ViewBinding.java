/*
 * Binds a bank, WeChat and Alipay account screen (CardZhangHu) to its layout: it assigns fourteen
 * text and layout views to the screen's fields and routes clicks on five controls to the screen's
 * one onClick method. The lookups run inside the constructor, so the screen's fields and listeners
 * are ready as soon as the binding object exists. unbind() reverses every step and may run only
 * once per binding.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class CardZhangHu_ViewBinding implements Unbinder {
  /**
   * Screen being bound; set to null by unbind(), which is how a second unbind() is detected.
   */
  private CardZhangHu target;

  /**
   * This field and the four after it keep the clickable views so that unbind() can detach their
   * listeners later.
   */
  private View tvOk;

  private View tvOk1;

  private View tvOk2;

  private View jiebang;

  private View jiebangali;

  public CardZhangHu_ViewBinding(CardZhangHu target) {
    // Uses the window's decor view as the search root, so the screen's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CardZhangHu_ViewBinding(final CardZhangHu target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the tree or the view is not of the given class;
    // the quoted text names the field in that error.
    target.bankview = Utils.findRequiredViewAsType(source, R.id.bankview, "field 'bankview'", TextView.class);
    target.bankview1 = Utils.findRequiredViewAsType(source, R.id.bankview1, "field 'bankview1'", LinearLayout.class);
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", TextView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", TextView.class);
    target.wxview = Utils.findRequiredViewAsType(source, R.id.wxview, "field 'wxview'", TextView.class);
    target.wxview1 = Utils.findRequiredViewAsType(source, R.id.wxview1, "field 'wxview1'", LinearLayout.class);
    target.wxnicheng = Utils.findRequiredViewAsType(source, R.id.wxnicheng, "field 'wxnicheng'", TextView.class);
    target.wxid = Utils.findRequiredViewAsType(source, R.id.wxid, "field 'wxid'", TextView.class);
    target.zhifubao = Utils.findRequiredViewAsType(source, R.id.zhifubao, "field 'zhifubao'", TextView.class);
    target.zhifubao1 = Utils.findRequiredViewAsType(source, R.id.zhifubao1, "field 'zhifubao1'", LinearLayout.class);
    target.xingming = Utils.findRequiredViewAsType(source, R.id.xingming, "field 'xingming'", TextView.class);
    target.zhanghao = Utils.findRequiredViewAsType(source, R.id.zhanghao, "field 'zhanghao'", TextView.class);
    // All five clickable views share one handler, so CardZhangHu.onClick must tell them apart by
    // the view it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOk = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok1, "method 'onClick'");
    tvOk1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok2, "method 'onClick'");
    tvOk2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiebang, "method 'onClick'");
    jiebang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiebangali, "method 'onClick'");
    jiebangali = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardZhangHu target = this.target;
    // A second unbind() fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankview = null;
    target.bankview1 = null;
    target.et_bank = null;
    target.et_code = null;
    target.et_name = null;
    target.et_address = null;
    target.wxview = null;
    target.wxview1 = null;
    target.wxnicheng = null;
    target.wxid = null;
    target.zhifubao = null;
    target.zhifubao1 = null;
    target.xingming = null;
    target.zhanghao = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that capture the screen.
    tvOk.setOnClickListener(null);
    tvOk = null;
    tvOk1.setOnClickListener(null);
    tvOk1 = null;
    tvOk2.setOnClickListener(null);
    tvOk2 = null;
    jiebang.setOnClickListener(null);
    jiebang = null;
    jiebangali.setOnClickListener(null);
    jiebangali = null;
  }
}
