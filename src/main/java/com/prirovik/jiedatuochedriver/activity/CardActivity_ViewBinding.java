package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  private View tvOkView;

  public CardActivity_ViewBinding(CardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", EditText.class);
    // Removing the cached authorization first makes showUser run a fresh authorization, so the
    // openid and nickname it returns are current.
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The openid and nickname from the WeChat user map are posted to the server. Cancel and
      // error give the user no message.
      @Override
      public void doClick(View v) {
        // An empty nickname means no Alipay account is bound, so the bind prompt is shown instead
        // of the details.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardActivity target = this.target;
    // An empty openid means no WeChat account is bound, so the authorize prompt is shown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_bank = null;
    target.et_code = null;
    target.et_name = null;
    target.et_address = null;

    // Unlike the Alipay and bank flows, a successful WeChat binding does not refresh this screen.
    // It finishes and returns RESULT_OK.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
