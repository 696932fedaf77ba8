// Stand-in for XPopup (com.lxj.xpopup): the base of every popup. A popup is a full-screen view shown
// as the content of an Android Dialog. It holds the popup's content (the layout getImplLayoutId()
// names, or views an impl popup builds in code), dims the screen behind it, and is dismissed by the
// back key or a tap outside the content when its PopupInfo allows it. With an atView the content is
// placed just below (or above) that view.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private View content;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    /** Layout of the popup's content; 0 when the popup builds its content in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Content built in code, used when getImplLayoutId() is 0. */
    protected View createContent() {
        return null;
    }

    /** Size and gravity of the content on the screen. */
    protected abstract void placeContent(LayoutParams lp);

    /** Called once, when the content is in place: look views up with findViewById here. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (content == null) {
            content = getImplLayoutId() != 0
                    ? LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false)
                    : createContent();
            LayoutParams lp = content.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) content.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            placeContent(lp);
            content.setClickable(true); // a tap on the content is not a tap outside
            addView(content, lp);
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> {
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onDismiss(this);
                }
                if (popupInfo.isDestroyOnDismiss) {
                    ((ViewGroup) getParent()).removeView(this);
                    dialog = null;
                }
            });
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View atView = popupInfo.atView;
        if (atView == null || content == null) {
            return;
        }
        int[] at = new int[2];
        int[] me = new int[2];
        atView.getLocationOnScreen(at);
        getLocationOnScreen(me);
        int x = Math.max(0, Math.min(at[0] - me[0], getWidth() - content.getWidth()));
        int y = at[1] - me[1] + atView.getHeight();
        if (y + content.getHeight() > getHeight()) {
            y = Math.max(0, at[1] - me[1] - content.getHeight());
        }
        content.setTranslationX(x);
        content.setTranslationY(y);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses at once; the real library waits for the show animation, which this has not. */
    public void smartDismiss() {
        dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDismiss() {
        return !isShow();
    }
}
