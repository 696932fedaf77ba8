/*
 * XPopup centre dialog built from view_popup_order_cancel. The constructor only stores the message
 * and the listener. onCreate, which the popup runs once its layout exists, fills in the text and
 * wires both buttons: 取消 just closes, while 确定 passes the typed reason on and then closes.
 */
package com.prirovik.jiedatuochedriver.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.prirovik.jiedatuochedriver.R;

/**
 * Asks the driver to confirm cancelling an order: shows the message (with the fee, if any) and a
 * field for the reason, which 确定 hands to the listener.
 */
public class OrderCancelPopup extends CenterPopupView {

    private String message;
    private OnInputConfirmListener listener;

    public OrderCancelPopup(Context context, String message, OnInputConfirmListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_order_cancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        // Kept in a local so that the confirm click reads whatever the driver has typed at the
        // moment of the tap.
        EditText et_reason = findViewById(R.id.et_reason);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so input of only spaces arrives as an empty string;
                // nothing here rejects an empty reason, and the listener runs before the popup
                // closes.
                listener.onConfirm(et_reason.getText().toString().trim());
                dismiss();
            }
        });
    }
}
