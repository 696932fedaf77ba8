/*
 * Puts first use behind a consent dialog. If the stored flag KEY_NOT_FIRST_MAIN is set, the
 * listener's agree runs at once; otherwise a popup that cannot be dismissed shows a styled
 * agreement summary with clickable links. Tapping a link reports 1 or 2 through click, confirming
 * stores the flag and calls agree, and declining opens a second popup that either returns to the
 * summary or exits the app. Both popups sit in static fields so each dialog's listeners can reach
 * the other.
 */
package com.dalriza.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dalriza.common.R;
import com.dalriza.common.widget.SpanStrPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class AgreementUtil {

    /**
     * Static and public; both fields are reassigned on every call that reaches the dialog path.
     */
    public static BasePopupView agreementPopup, declinePopup;

    /**
     * 第一次使用，先检查用户服务协议
     */
    public static void checkAgree(Context mContext, AgreementListener mListener) {
        // Once consent is stored, no popup is built and agree runs synchronously inside this call.
        if (SpUtil.getInstance().getBooleanValue("KEY_NOT_FIRST_MAIN")) {
            mListener.agree();
        } else {
            SpannableString span = new SpannableString("欢迎您使用星程救援！" +
                    "在使用星程救援产品或服务前，我们将通过《服务协议》和《隐私政策》帮助您了解我们收集、使用、存储用户信息的情况，以及您所享有的相关权利。\n" +
                    "为了向您提供订单提交、实时获取订单信息、联系接单司机等服务，我们需要收集您的发单历史记录、设备的精准GPS定位、设备通话、消息推送等个人信息及设备权限。\n" +
                    "您可以在个人中心页面访问、更正、关闭您的个人信息和设备权限。\n" +
                    "您可以通过阅读完整版的《服务协议》和《隐私政策》来了解详细信息。\n" +
                    "如您同意，请点击“同意”开始接受我们的服务。");


            // Each linked range gets a ClickableSpan with underlining removed plus an
            // accent-colored ForegroundColorSpan over the same offsets. The offsets are fixed
            // character indices into the text above, with the end excluded, so editing the text
            // moves the links.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.click(1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The first and third ranges report 1; the second and fourth report 2.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.click(2);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.click(1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 197, 203, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 197, 203, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.click(2);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 204, 210, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 204, 210, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Back presses and outside taps are disabled, so the two buttons are the only way to
            // close the popup.
            agreementPopup = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new SpanStrPopup(mContext).setTitleContent("用户服务协议和隐私政策概要", span, "暂不使用", "同意")
                            .setListener(new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The flag is stored before agree runs, so later calls skip
                                    // the dialog entirely.
                                    SpUtil.getInstance().setBooleanValue("KEY_NOT_FIRST_MAIN", true);
                                    mListener.agree();
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Declining opens declinePopup. From there the user can reread
                                    // (agreementPopup again) or exit, so the loop ends only with
                                    // agreement or app exit.
                                    declinePopup.show();
                                }
                            }));

            // The trailing false keeps the cancel button visible; cancel here means exit and
            // confirm means reread the summary.
            declinePopup = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm("", "为了保证您正常、安全的使用星程救援APP，您需要阅读并同意我们的用户服务协议和隐私政策。如不同意，我们将无法提供服务。", "退出应用", "查看协议",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    agreementPopup.show();
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Consent stays unstored, so the next call shows the dialog
                                    // again.
                                    AppManager.getAppManager().AppExit();
                                }
                            }, false);
            // declinePopup is already built at this point, so the cancel button above never finds it
            // null.
            agreementPopup.show();
        }
    }

    /**
     * agree fires after consent, or immediately when consent was already stored; click receives 1
     * or 2 from the tapped link.
     */
    public interface AgreementListener {
        void agree();

        void click(int i);
    }
}
