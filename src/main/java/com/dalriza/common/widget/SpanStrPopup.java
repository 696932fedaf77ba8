/*
 * Centered confirm dialog built on XPopup. setTitleContent and setListener only store text and
 * callbacks, and onCreate copies them into popup_span_str when the popup is built, so both setters
 * must be called before it is shown. The content text gets LinkMovementMethod so ClickableSpan
 * parts react to taps. Each button dismisses the popup first and then calls its listener, if one
 * was given.
 */
package com.dalriza.common.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalriza.common.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 内容可含可点击文字（ClickableSpan）的确认弹窗
 */
public class SpanStrPopup extends CenterPopupView {
    /**
     * Title and content are CharSequence so styled text with spans passes through unchanged; the
     * button labels are plain strings.
     */
    private CharSequence title;
    private CharSequence content;
    private String cancelText;
    private String confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public SpanStrPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public SpanStrPopup setTitleContent(CharSequence title, CharSequence content, String cancelText, String confirmText) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        return this;
    }

    public SpanStrPopup setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_span_str;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_span_title)).setText(title);
        TextView tvContent = findViewById(R.id.tv_span_content);
        tvContent.setText(content);
        // Without a movement method, TextView ignores taps on ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvCancel = findViewById(R.id.tv_span_cancel);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after dismiss has started; with a null listener the button
                // only closes the popup.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        TextView tvConfirm = findViewById(R.id.tv_span_confirm);
        tvConfirm.setText(confirmText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }
}
