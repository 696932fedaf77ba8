/*
 * XPopup centre dialog for one order number. onCreate wires the close button, then posts the
 * number to /api/order/payQRCode. When the JsonCallback reports success, it loads the two returned
 * image addresses into the WeChat and Alipay views through GlideUtil.
 */
package com.prirovik.jiedatuochedriver.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.GlideUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.PayQRBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the customer the WeChat and Alipay QR codes to pay the freight of one order.
 */
public class PayPopup extends CenterPopupView {

    private String orderno;

    public PayPopup(Context context, String orderno) {
        super(context);
        this.orderno = orderno;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_pay;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv_wx = findViewById(R.id.iv_wx);
        ImageView iv_ali = findViewById(R.id.iv_ali);
        findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request is sent each time onCreate runs, and orderno is its only parameter.
        Map<String, String> params = new HashMap<>();
        params.put("orderno", orderno);
        OkUtil.post("/api/order/payQRCode", params, new JsonCallback<ResponseBean<PayQRBean>>() {
            @Override
            public void onSuccess(ResponseBean<PayQRBean> bean) {
                // Images are loaded only on success; until then both views keep what the layout
                // shows, and the close button works either way.
                GlideUtil.showImg(getContext(), bean.getData().getWx_qrcode(), iv_wx);
                GlideUtil.showImg(getContext(), bean.getData().getAli_qrcode(), iv_ali);
            }
        });
    }
}
