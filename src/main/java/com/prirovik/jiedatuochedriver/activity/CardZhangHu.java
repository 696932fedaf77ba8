/*
 * Shows the driver's three payout accounts: bank card, WeChat and Alipay. Each has a prompt view
 * shown while unbound and a detail view shown once bound. `initData` shows the bank card from the
 * launch extra or from the server, and always asks the server for WeChat and Alipay status. WeChat
 * binding goes through ShareSDK's `showUser`; the returned openid and nickname are posted to the
 * server and the screen closes. Alipay binding fetches parameters, runs `AuthTask` on a worker
 * thread and passes the result through `mHandler` back to the main thread. From there it is posted
 * to the server and the section is refreshed. Bank card edits go through `CardActivity` under
 * request code 11. The shared `intent` carries the latest card back to the caller on back, on
 * title action 2 and after WeChat binding.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.ClickUtils;
import com.dalriza.common.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.AliBean;
import com.prirovik.jiedatuochedriver.bean.AliInfoBean;
import com.prirovik.jiedatuochedriver.bean.AliInfoOkBean;
import com.prirovik.jiedatuochedriver.bean.AuthResult;
import com.prirovik.jiedatuochedriver.bean.BankCardBean;
import com.prirovik.jiedatuochedriver.bean.WeiXinBean;
import com.prirovik.jiedatuochedriver.utils.OrderInfoUtil2_0;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardZhangHu extends BaseActivity {

    @BindView(R.id.bankview1)
    LinearLayout bankview1;
    @BindView(R.id.wxview1)
    LinearLayout wxview1;
    @BindView(R.id.bankview)
    TextView bankview;
    @BindView(R.id.et_bank)
    TextView et_bank;
    @BindView(R.id.et_code)
    TextView et_code;
    @BindView(R.id.et_name)
    TextView et_name;
    @BindView(R.id.et_address)
    TextView et_address;
    @BindView(R.id.wxview)
    TextView wxview;
    @BindView(R.id.zhifubao1)
    LinearLayout zhifubao1;
    @BindView(R.id.wxnicheng)
    TextView wxnicheng;
    @BindView(R.id.wxid)
    TextView wxid;
    @BindView(R.id.zhifubao)
    TextView zhifubao;
    @BindView(R.id.xingming)
    TextView xingming;
    @BindView(R.id.zhanghao)
    TextView zhanghao;

    /**
     * Replaced in `initView` by the launch extra and later by server or `CardActivity` results; it
     * can be null.
     */
    BankCardBean bankCardBean = new BankCardBean();
    Intent intent = new Intent();
    /**
     * The `Message.what` value used by the Alipay auth thread; `mHandler` handles only this value.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardzhanghu;
    }

    @Override
    protected void initView(Bundle icicle, Bundle extras) {
        bankCardBean = (BankCardBean) extras.getSerializable("bankCardBean");
    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        // Title action 2 behaves like back: it returns `RESULT_OK` with whatever card `setBankUI`
        // has put into `intent`.
        if (action == 2) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is `RESULT_OK` even when no card was ever set, in which case `intent` has no
        // `bankCardBean` extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        if (bankCardBean != null && !TextUtils.isEmpty(bankCardBean.getNumber())) {
            setBankUI();
        } else {
            // The prompt stays visible unless the fetch returns a card with a number, in which
            // case `setBankUI` swaps the views.
            bankview.setVisibility(View.VISIBLE);
            bankview1.setVisibility(View.GONE);
            getData();
        }

        // These two status checks run on both branches, so the WeChat and Alipay sections are
        // always refreshed on open.
        getDataWX();
        getZhiFuBao();
    }

    @OnClick({R.id.tv_ok, R.id.tv_ok1, R.id.jiebang, R.id.tv_ok2, R.id.jiebangali})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {//授权
            if (ClickUtils.isFastClick()) {
                new XPopup.Builder(mContext)
                        .asConfirm("", "授权绑定微信钱包", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                WXShouQuan();
                            }
                        }).show();
            }
        } else if (v.getId() == R.id.tv_ok1) {
            if (ClickUtils.isFastClick()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bankCardBean", bankCardBean);
                // Request code 11 is the one `onActivityResult` checks for the edited card.
                ActivityRouter.startActivityForResult((CardZhangHu) mContext, CardActivity.class, 11, bundle);
            }
        } else if (v.getId() == R.id.jiebang) {
            // Unbinding asks for confirmation before anything is sent to the server.
            new XPopup.Builder(mContext)
                    .asConfirm("", "解绑微信钱包？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            UnWXShouQuan();
                        }
                    }).show();
        } else if (v.getId() == R.id.tv_ok2) {
            if (ClickUtils.isFastClick()) {
                aliShouQuan();
            }
        } else if (v.getId() == R.id.jiebangali) {
            new XPopup.Builder(mContext)
                    .asConfirm("", "解绑支付宝钱包？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            UnAliShouQuan();
                        }
                    }).show();
        }
    }

    private void aliShouQuan() {
        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/Withdraw/getAliAuthParams", map, new JsonCallback<ResponseBean<AliInfoBean>>() {
            @Override
            public void onSuccess(ResponseBean<AliInfoBean> bean) {

                // The server-supplied `pid`, `app_id`, `target_id` and `sign_type` are combined by
                // `OrderInfoUtil2_0` into the auth string handed to the Alipay SDK.
                Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(bean.getData().getPid(),
                        bean.getData().getApp_id(), bean.getData().getTarget_id(), bean.getData().getSign_type());
                final String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

                // `authV2` blocks until the user finishes in Alipay, so it runs on its own thread
                // and sends its result map back through `mHandler`.
                Runnable authRunnable = new Runnable() {

                    @Override
                    public void run() {
                        AuthTask authTask = new AuthTask(CardZhangHu.this);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(info, true);

                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }
        });
    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper. That is why
     * the toasts and the follow-up request in `handleMessage` run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        setAliInfo(authResult);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能授权失败
                        // “4000”系统异常
                        if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.show("系统异常");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show("取消授权");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show("网络连接出错");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts the user id, auth code and open id from the Alipay result, then refreshes the Alipay
     * section from the server.
     */
    private void setAliInfo(AuthResult authResult) {
        Map<String, String> map = new HashMap<>();
        map.put("ali_user_id", authResult.getUserId());
        map.put("ali_auth_code", authResult.getAuthCode());
        map.put("ali_open_id", authResult.getAlipayOpenId());
        OkUtil.post("/api/Withdraw/setAliInfo", map, new JsonCallback<ResponseBean<AliInfoOkBean>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<AliInfoOkBean> bean) {
                ToastUtil.success("保存成功");
                getZhiFuBao();
            }
        });
    }

    private void UnWXShouQuan() {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setActivity(CardZhangHu.this);
        // Clears any locally stored WeChat authorization before asking the server to forget the
        // openid.
        if (weixin.isAuthValid()) {
            weixin.removeAccount(true);
        }

        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/withdraw/unbindWxOpenid", map, new JsonCallback<ResponseBean<JSONObject>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<JSONObject> bean) {
                // A successful unbind re-queries status, so the WeChat section falls back to its
                // prompt when the server now returns an empty openid.
                getDataWX();
            }
        });
    }

    private void UnAliShouQuan() {
        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/Withdraw/unbindAliAccount", map, new JsonCallback<ResponseBean<JSONObject>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<JSONObject> bean) {
                getZhiFuBao();
            }
        });
    }

    private void WXShouQuan() {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setActivity(CardZhangHu.this);
        // Dropping the stored authorization first means `showUser` runs a new authorization
        // instead of reusing an old account.
        if (weixin.isAuthValid()) {
            weixin.removeAccount(true);
        }
//1.true不使用SSO授权、false使用SSO授权
        weixin.SSOSetting(false);
//2.设置监听
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform plat, int action) {
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
                // The openid and nickname from ShareSDK's user-info map are what `submit` sends to
                // the server.
                submit(hashMap.get("openid").toString(), hashMap.get("nickname").toString());
            }

            @Override
            public void onError(final Platform weixin, int action, final Throwable t) {
                t.printStackTrace();
            }
        });
//3.授权（获取用户信息）
        weixin.showUser(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                // `data` holds the bean that `CardActivity` put into its result intent after a
                // successful save.
                bankCardBean = (BankCardBean) data.getSerializableExtra("bankCardBean");
                setBankUI();
            }
        }
    }

    private void setBankUI() {
        // A card without a number leaves both views as they are, so the prompt set in `initData`
        // stays up.
        if (bankCardBean != null && !TextUtils.isEmpty(bankCardBean.getNumber())) {
            // Storing the card here is what lets back, title action 2 and WeChat binding return it
            // to the caller.
            intent.putExtra("bankCardBean", bankCardBean);
            et_bank.setText(bankCardBean.getBankname());
            et_code.setText("卡号：" + bankCardBean.getNumber());
            et_name.setText("用户名：" + bankCardBean.getName());
            et_address.setText("开户行：" + bankCardBean.getSubbranch());
            bankview.setVisibility(View.GONE);
            bankview1.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/order/driverBankInfo", map, new JsonCallback<ResponseBean<BankCardBean>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<BankCardBean> bean) {
                // The bean is replaced even when the response has no data; `setBankUI` then does
                // nothing.
                bankCardBean = bean.getData();
                setBankUI();
            }
        });
    }

    private void getZhiFuBao() {
        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/Withdraw/getAliInfo", map, new JsonCallback<ResponseBean<AliBean>>() {
            @Override
            public void onSuccess(ResponseBean<AliBean> bean) {
                // An empty Alipay nickname is taken as "not bound": the prompt `zhifubao` is shown
                // and the detail row is hidden.
                if (TextUtils.isEmpty(bean.getData().getAli_nick_name())) {
                    zhifubao.setVisibility(View.VISIBLE);
                    zhifubao1.setVisibility(View.GONE);
                } else {
                    zhifubao.setVisibility(View.GONE);
                    zhifubao1.setVisibility(View.VISIBLE);
                    xingming.setText("支付宝姓名：" + bean.getData().getAli_nick_name());
                    zhanghao.setText("Open ID：" + bean.getData().getAli_open_id());
                }
            }
        });
    }

    private void getDataWX() {
        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/withdraw/getWxAppOpenid", map, new JsonCallback<ResponseBean<WeiXinBean>>() {
            @Override
            public void onSuccess(ResponseBean<WeiXinBean> bean) {
                // An empty openid is taken as "not bound" and shows the `wxview` prompt. Otherwise
                // the nickname and openid are shown.
                if (TextUtils.isEmpty(bean.getData().getOpenid())) {
                    wxview.setVisibility(View.VISIBLE);
                    wxview1.setVisibility(View.GONE);
                } else {
                    wxview.setVisibility(View.GONE);
                    wxview1.setVisibility(View.VISIBLE);
                    wxnicheng.setText("微信昵称：" + bean.getData().getWxnickname());
                    wxid.setText("Open ID：" + bean.getData().getOpenid());
                }
            }
        });
    }

    private void submit(String openid, String nicheng) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("nickname", nicheng);
        OkUtil.post("/api/withdraw/setWxAppOpenid", map, new JsonCallback<ResponseBean<JSONObject>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<JSONObject> bean) {
                ToastUtil.success("保存成功");
                // After WeChat binding the screen closes instead of refreshing, returning the
                // current `intent` to the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
