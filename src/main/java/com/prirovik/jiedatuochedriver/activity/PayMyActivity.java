/*
 * Lets the driver pay for the item whose id (svipid) and display price arrive in the launch
 * bundle, choosing WeChat, Alipay or wallet balance. initData builds the three payment rows inside
 * rg_pay and loads the wallet balance. The pay button sends the checked option to submitOrderPay
 * with type 2 (WeChat), 3 (Alipay) or, after a secondary-password check, 1 (wallet). The server's
 * order reply then goes to the WeChat SDK, to Alipay's PayTask on a worker thread whose outcome
 * returns through mHandler, or is read as a finished balance payment. Success posts MessageEvent
 * 308, and receiving 308 closes the screen.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.ClickUtils;
import com.dalriza.common.utils.JsonUtil;
import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.AccountBean;
import com.prirovik.jiedatuochedriver.bean.AliPayResp;
import com.prirovik.jiedatuochedriver.bean.DecidePswd;
import com.prirovik.jiedatuochedriver.bean.PayMyString;
import com.prirovik.jiedatuochedriver.bean.PayResult;
import com.prirovik.jiedatuochedriver.bean.WeChatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PayMyActivity extends BaseActivity {

    /**
     * Tags the Alipay result message so mHandler can recognise it; messages with any other what
     * value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.rg_pay)
    RadioGroup rg_pay;

    /**
     * Payment rows inflated at runtime and added to rg_pay; they stay null until initData builds
     * them, which lets initData add each row only once.
     */
    View wechatItem, aliItem, walletItem;
    TextView tv_account;

    /**
     * Both default to "" when the bundle lacks them; svipid is sent as the order id and price is
     * shown unchanged.
     */
    String svipid, price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paymy;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {
        svipid = bundle.getString("svipid", "");
        price = bundle.getString("price", "");
    }

    @Override
    protected void initData() {
        // Registers with the WeChat API before any payment request can be sent from wechatPay.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        tv_price.setText(price);
        if (wechatItem == null) {
            // Inflated with no parent, so the row's size comes from the addView call below rather
            // than from its layout root.
            wechatItem = LayoutInflater.from(mContext).inflate(R.layout.item_wechat_pay, null);
            wechatItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rg_pay.check(R.id.rb_wechat);
                }
            });
            // Each row fills the group's width and is 44dp tall, converted to pixels for the
            // screen density.
            rg_pay.addView(wechatItem,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(mContext, 44));

            // WeChat is the checked option when the screen opens.
            rg_pay.check(R.id.rb_wechat);
        }
        if (aliItem == null) {
            aliItem = LayoutInflater.from(mContext).inflate(R.layout.item_ali_pay, null);
            aliItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rg_pay.check(R.id.rb_alipay);
                }
            });
            rg_pay.addView(aliItem,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(mContext, 44));
        }
        if (walletItem == null) {
            walletItem = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_pay, null);
            // tv_account only exists once the wallet row is inflated, which is why getWallet is
            // called at the end of this block and not earlier.
            tv_account = walletItem.findViewById(R.id.tv_account);
            walletItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rg_pay.check(R.id.rb_wallet);
                }
            });
            rg_pay.addView(walletItem,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(mContext, 44));

            getWallet();
        }
    }

    /**
     * Fetches the driver's wallet info and writes the balance into the wallet row after a text
     * label and a ¥ sign, so a balance of 12.5 ends with ¥12.5.
     */
    private void getWallet() {
        OkUtil.get("/api/order/driverWalletInfo", new HashMap<>(), new JsonCallback<ResponseBean<AccountBean>>() {
            @Override
            public void onSuccess(ResponseBean<AccountBean> response) {
                tv_account.setText("剩余\u00a5" + response.getData().getWallet_balance());
            }
        });
    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        // Title action 2 asks for the same abandon confirmation as the back key.
        if (action == 2) {
            showConfirm();
        }
    }

    @OnClick({R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay://支付
                // pay() runs only when ClickUtils.isFastClick() returns true for this click.
                if (ClickUtils.isFastClick()) {
                    pay();
                }
                break;
        }
    }

    /**
     * Dispatches on the checked radio id. WeChat first needs the app installed, otherwise only a
     * warning toast appears and no order is created. Alipay submits at once, and wallet goes
     * through decide. If no id matches, nothing happens.
     */
    private void pay() {
        if (rg_pay.getCheckedRadioButtonId() == R.id.rb_wechat) {
            if (isWeixinAvilible(mContext)) {
                submitOrderPay(2);
            } else {
                ToastUtil.warning("您未安装微信");
            }
        } else if (rg_pay.getCheckedRadioButtonId() == R.id.rb_alipay) {
            submitOrderPay(3);
        } else if (rg_pay.getCheckedRadioButtonId() == R.id.rb_wallet) {
            decide();
        }
    }

    /**
     * Asks the server whether a secondary password exists. Type "setSecondaryPassword" opens the
     * setup screen; any other type opens password verification, whose result drives the wallet
     * payment.
     */
    private void decide() {
        OkUtil.get("/api/user/decideSecondaryPassword", new HashMap<>(), new JsonCallback<ResponseBean<DecidePswd>>() {
            @Override
            public void onSuccess(ResponseBean<DecidePswd> response) {
                if (response.getData().getType().equals("setSecondaryPassword")) {
                    Bundle bd = new Bundle();
                    // The setup screen is started without a result, so this branch never reaches
                    // submitOrderPay; the driver has to press pay again after setting the
                    // password.
                    bd.putInt("action", 407);
                    ActivityRouter.startActivity(mContext, SecPswdSetActivity.class, bd);

                } else {
                    Bundle bd = new Bundle();
                    bd.putBoolean("verifySecPSWD", true);
                    // Request code 1 must match the check in onActivityResult; the cast relies on
                    // mContext being this activity.
                    ActivityRouter.startActivityForResult(((PayMyActivity) mContext), SecPswdOldActivity.class, 1, bd);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification submits a wallet order; a cancelled or failed
        // verification leaves nothing submitted.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            submitOrderPay(1);
        }
    }

    /**
     * Creates the order for svipid with the given pay type. The reply is read according to that
     * same type: 2 and 3 read the WeChat or Alipay order data, 1 reads the balance-payment flag.
     */
    private void submitOrderPay(int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("id", svipid);
        params.put("paytype", String.valueOf(payType));

        OkUtil.post("/api/order/svipBuySave", params,
                new JsonCallback<ResponseBean<PayMyString>>() {
                    @Override
                    public void onSuccess(ResponseBean<PayMyString> response) {
                        if (payType == 2) {
                            wechatPay(response.getData().getWxpayOrderString());
                        } else if (payType == 3) {
                            aliPay(response.getData().getAlipayOrderString());
                        } else if (payType == 1) {
                            // A wallet payment counts as done only when getBalancePay is exactly
                            // "1"; any other value, null included, shows nothing and keeps the
                            // screen open.
                            if ("1".equals(response.getData().getBalancePay())) {
                                ToastUtil.success("支付成功");
                                postEvent(new MessageEvent(308));
                            }
                        }
                    }

                    @Override
                    public Context showLoadingDialog() {
                        return mContext;
                    }
                });
    }

    /**
     * Copies the server's WeChat order fields into a PayReq, turning the timestamp into a String,
     * and hands it to the WeChat app through an API object created with the app id from the reply.
     * The outcome is not read here.
     */
    private void wechatPay(WeChatPay weChatPay) {
        PayReq request = new PayReq();
        request.appId = weChatPay.getAppid();
        request.partnerId = weChatPay.getPartnerid();
        request.prepayId = weChatPay.getPrepayid();
        request.nonceStr = weChatPay.getNoncestr();
        request.timeStamp = String.valueOf(weChatPay.getTimestamp());
        request.packageValue = weChatPay.getPackageX();
        request.sign = weChatPay.getSign();
        request.extData = "";

        IWXAPI api = WXAPIFactory.createWXAPI(this, weChatPay.getAppid());
        api.sendReq(request);
    }

    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow, so it runs on this new
                // thread; the result map is sent to mHandler instead of touching views here.
                PayTask alipay = new PayTask(PayMyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * and toasts and events from the Alipay result run there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtil.d(payResult.toString());
                    // On 9000 the raw result JSON is parsed to get out_trade_no, which travels
                    // with event 308.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AliPayResp aliPayResp = JsonUtil.toBean(payResult.getResult(), AliPayResp.class);
                        postEvent(new MessageEvent(308, aliPayResp.getAlipay_trade_app_pay_response().getOut_trade_no()));

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.warning("取消支付");
                        } else {
                            ToastUtil.error("支付失败，错误码：" + resultStatus);
                            LogUtil.e(payResult.toString());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; only the dialog's confirm button closes the
        // screen.
        showConfirm();
    }

    /**
     * Shows a confirm dialog with an empty title. Confirm finishes the activity; the cancel
     * listener is empty, so cancelling only closes the dialog, which is destroyed on dismiss
     * rather than kept.
     */
    private void showConfirm() {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("", "是否放弃支付？", "否", "是",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        }, false)
                .show();
    }

    /**
     * 判断微信是否安装
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        // Walks every installed package (flags 0) looking for the WeChat package name; a null list
        // or no match returns false.
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // 308 is the code posted after a successful payment, so any 308 event that arrives here
        // finishes the activity.
        if (event.getCode() == 308) {
            finish();
        }
    }
}
