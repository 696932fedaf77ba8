/*
 * Pays one shop order, named by the order_id extra, by WeChat, Alipay or the wallet. initView
 * builds the three payment rows with WeChat preselected, and initData fetches the order total and
 * the wallet balance. The pay button leads to submitOrderPay with paytype 2 for WeChat or 3 for
 * Alipay. It uses paytype 1 for the wallet, but only after the password screen returns RESULT_OK
 * for request code 1. Alipay's outcome comes back through mHandler and the wallet's in the server
 * response; both end in paid(), which posts refresh events and closes the screen.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.ClickUtils;
import com.dalriza.common.utils.ToastUtil;
import com.example.mall.bean.OrderDetailsBean;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.AccountBean;
import com.prirovik.jiedatuochedriver.bean.DecidePswd;
import com.prirovik.jiedatuochedriver.bean.PayMyString;
import com.prirovik.jiedatuochedriver.bean.PayResult;
import com.prirovik.jiedatuochedriver.bean.WeChatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Pays a shop order ("order_id"): by WeChat, Alipay or the wallet (after the secondary password).
 * A paid order makes the shop's order lists reload (event 9006).
 */
public class PayMallActivity extends BaseActivity {

    TextView tv_price, tv_account;
    RadioGroup rg_pay;
    /**
     * Read once in initView and sent with the detail request and with each payment.
     */
    String order_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paymy;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        order_id = extras.getString("order_id", "");
        tv_price = findViewById(R.id.tv_price);
        rg_pay = findViewById(R.id.rg_pay);
        // layouts and ids are paired by index: row i is inflated from layouts[i], and a click
        // anywhere on it checks ids[i].
        int[] layouts = {R.layout.item_wechat_pay, R.layout.item_ali_pay, R.layout.item_wallet_pay};
        final int[] ids = {R.id.rb_wechat, R.id.rb_alipay, R.id.rb_wallet};
        for (int i = 0; i < layouts.length; i++) {
            View item = LayoutInflater.from(mContext).inflate(layouts[i], null);
            final int id = ids[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rg_pay.check(id);
                }
            });
            // Each row fills the group's width and is 44 dp tall, converted to pixels for this
            // screen.
            rg_pay.addView(item, RadioGroup.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 44));
        }
        rg_pay.check(R.id.rb_wechat);
        tv_account = findViewById(R.id.tv_account);
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    pay();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkUtil.post("/api/mallorder/orderInfo", map, new JsonCallback<ResponseBean<OrderDetailsBean>>() {
            @Override
            public void onSuccess(ResponseBean<OrderDetailsBean> response) {
                tv_price.setText(response.getData().getTotal_money());
            }
        });
        OkUtil.get("/api/order/driverWalletInfo", new HashMap<>(), new JsonCallback<ResponseBean<AccountBean>>() {
            @Override
            public void onSuccess(ResponseBean<AccountBean> response) {
                tv_account.setText("剩余\u00a5" + response.getData().getWallet_balance());
            }
        });
    }

    private void pay() {
        if (rg_pay.getCheckedRadioButtonId() == R.id.rb_wechat) {
            // WeChat is tried only when its app is installed; otherwise only a warning appears.
            if (isWeixinAvilible()) {
                submitOrderPay(2);
            } else {
                ToastUtil.warning("您未安装微信");
            }
        } else if (rg_pay.getCheckedRadioButtonId() == R.id.rb_alipay) {
            submitOrderPay(3);
        } else if (rg_pay.getCheckedRadioButtonId() == R.id.rb_wallet) {
            OkUtil.get("/api/user/decideSecondaryPassword", new HashMap<>(), new JsonCallback<ResponseBean<DecidePswd>>() {
                @Override
                public void onSuccess(ResponseBean<DecidePswd> response) {
                    // A type of "setSecondaryPassword" opens the screen for setting a password,
                    // started without a result, so no payment follows from that path. Any other
                    // type asks for the existing password.
                    if (response.getData().getType().equals("setSecondaryPassword")) {
                        Bundle bd = new Bundle();
                        bd.putInt("action", 407);
                        ActivityRouter.startActivity(mContext, SecPswdSetActivity.class, bd);
                    } else {
                        Bundle bd = new Bundle();
                        bd.putBoolean("verifySecPSWD", true);
                        // onActivityResult checks for request code 1 before paying from the
                        // wallet.
                        ActivityRouter.startActivityForResult(PayMallActivity.this, SecPswdOldActivity.class, 1, bd);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other result leaves the order unpaid without a message.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            submitOrderPay(1);
        }
    }

    private void submitOrderPay(final int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("paytype", String.valueOf(payType));
        OkUtil.post("/api/mallorder/payOrder", params, new JsonCallback<ResponseBean<PayMyString>>() {
            @Override
            public void onSuccess(ResponseBean<PayMyString> response) {
                // On the WeChat path the request is only handed to the WeChat app; paid() is not
                // called from here.
                if (payType == 2) {
                    WeChatPay weChatPay = response.getData().getWxpayOrderString();
                    PayReq request = new PayReq();
                    request.appId = weChatPay.getAppid();
                    request.partnerId = weChatPay.getPartnerid();
                    request.prepayId = weChatPay.getPrepayid();
                    request.nonceStr = weChatPay.getNoncestr();
                    request.timeStamp = weChatPay.getTimestamp();
                    request.packageValue = weChatPay.getPackageX();
                    request.sign = weChatPay.getSign();
                    request.extData = "";
                    WXAPIFactory.createWXAPI(PayMallActivity.this, weChatPay.getAppid()).sendReq(request);
                } else if (payType == 3) {
                    aliPay(response.getData().getAlipayOrderString());
                } else if ("1".equals(response.getData().getBalancePay())) {
                    paid();
                }
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    private void aliPay(final String orderInfo) {
        // payV2 waits for the Alipay flow to finish, so it runs on a new thread and hands its
        // result map to mHandler as message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(PayMallActivity.this).payV2(orderInfo, true);
                mHandler.sendMessage(mHandler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * show toasts. It ignores msg.what and treats every message as an Alipay result.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            String status = new PayResult((Map<String, String>) msg.obj).getResultStatus();
            // Status 9000 counts as paid and 6001 as cancelled; any other, such as 4000, shows the
            // error toast with the code appended.
            if (TextUtils.equals(status, "9000")) {
                paid();
            } else if (TextUtils.equals(status, "6001")) {
                ToastUtil.warning("取消支付");
            } else {
                ToastUtil.error("支付失败，错误码：" + status);
            }
        }
    };

    private void paid() {
        // Besides the toast, one event goes to each of three shop order lists before the screen
        // closes.
        ToastUtil.success("支付成功");
        // The shop's order lists: 0 全部, 1 待付款, 2 待发货.
        postEvent(new MessageEvent<>(9006, 0));
        postEvent(new MessageEvent<>(9006, 1));
        postEvent(new MessageEvent<>(9006, 2));
        finish();
    }

    private boolean isWeixinAvilible() {
        try {
            // getPackageInfo throws when the package is not found, which the catch turns into
            // false.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
