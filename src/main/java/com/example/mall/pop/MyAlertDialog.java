package com.example.mall.pop;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Asks a yes/no question; the answer goes to the Onclick set on it.
 */
public class MyAlertDialog {
    private final Context context;
    private final String message;
    private Onclick onclick;
    private ConfirmPopupView popupView;

    public interface Onclick {
        void Yes();

        void No();
    }

    public MyAlertDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void setonclick(Onclick onclick) {
        this.onclick = onclick;
    }

    public void show() {
        popupView = new XPopup.Builder(context).asConfirm("", message, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                onclick.Yes();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                onclick.No();
            }
        });
        popupView.show();
    }

    public void dismiss() {
        popupView.dismiss();
    }
}
