/*
 * Base OkGo callback that parses a JSON response into T, can show a loading popup, adds common
 * request headers and handles errors in one place. OkGo calls onStart, then convertResponse, then
 * onSuccess or onError, then onFinish. Subclasses implement onSuccess(T) and may override
 * onError(Exception) and showLoadingDialog. The login prompt is held in a static field, so it is
 * shared by every callback and concurrent failures show one dialog.
 */
package com.dalriza.common.http;

import android.content.Context;

import com.dalriza.common.CommonApp;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.AppManager;
import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.TimeUtil;
import com.dalriza.common.utils.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class JsonCallback<T> implements Callback<T> {
    /**
     * The type to parse into. When both type and clazz are null, convertResponse fills type once
     * from the subclass's type argument and keeps it for later responses.
     */
    private Type type;
    private Class<T> clazz;

    private LoadingPopupView loadingPopupView;
    /**
     * Static, so every callback instance shares one login prompt; onDismiss sets it back to null
     * so the next failure builds a new one.
     */
    private static ConfirmPopupView loginPopupView;


    /**
     * Only this constructor calls initDialog, so callbacks built with an explicit Type or Class
     * never get a loading popup.
     */
    public JsonCallback() {
        initDialog();
    }

    public JsonCallback(Type type) {
        this.type = type;
    }


    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The popup is shown only when a subclass supplied a Context and the popup is not already
        // visible, so reusing the callback does not stack it.
        if (showLoadingDialog() != null
                && loadingPopupView != null
                && !loadingPopupView.isShow())
            loadingPopupView.show();

        // Every request carries the token plus app and device headers; usertype is "driver" only
        // when the running package name matches one fixed value, and "customer" otherwise.
        request.headers("Auth", CommonApp.token)
                .headers("platform", "android")
                .headers("usertype", CommonApp.mInstance.getPackageName().equals("com.prirovik.jiedatuochedriver") ? "driver" : "customer")
                .headers("version-name", CommonApp.versionName)
                .headers("version-num", CommonApp.versionCode)
                .headers("platform-version-num", CommonApp.systemVersion)
                .headers("phone-model", CommonApp.phoneModel);
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<T> response) {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Resolution order is explicit Type, then explicit Class, then the subclass's type
        // argument; for example, new JsonCallback<ResponseBean<String>>(){} resolves to
        // ResponseBean<String>.
        if (type == null) {
            if (clazz != null)
                return new JsonConvert<T>(clazz).convertResponse(response);
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }

    public abstract void onSuccess(T data);

    /**
     * Final, so subclasses receive only the parsed body through onSuccess(T).
     */
    @Override
    public final void onSuccess(com.lzy.okgo.model.Response<T> response) {
        onSuccess(response.body());
    }

    protected void onError(Exception e) {
    }

    @Override
    public final void onError(com.lzy.okgo.model.Response response) {
        // MyException carries the server's error bean from JsonConvert; any other exception is a
        // transport or parsing failure.
        Exception e = (Exception) response.getException();

        LogUtil.e(e.getMessage());

        if (e instanceof MyException) {
            ResponseBean myError = ((MyException) e).getErrorBean();
            //未登录或登录过期
            if (myError.status == 9) {
                // Broadcasts a MessageEvent to EventBus subscribers before the prompt appears.
                EventBus.getDefault().post(new MessageEvent<>(65462));
                // Built only when no prompt exists yet; confirming opens CommonApp.loginActivity
                // from whichever activity is current at that moment.
                if (loginPopupView == null) {
                    loginPopupView = new XPopup.Builder(AppManager.getAppManager().currentActivity())
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    loginPopupView = null;
                                    super.onDismiss(popupView);
                                }
                            })
                            .asConfirm("", "您未登录或登录已过期，请重新登录", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ActivityRouter.startActivity(AppManager.getAppManager().currentActivity(), CommonApp.loginActivity);
                                }
                            });
                }
                loginPopupView.show();
                // Returning early means status 9 shows no toast and skips the subclass onError
                // hook.
                return;
            }
        } else {
            // Non-server failures are sent to Bugly, with a timestamped method and URL line logged
            // first so the report has request context.
            okhttp3.Request r = response.getRawCall().request();
            BuglyLog.d("HTTP", TimeUtil.millis2String(System.currentTimeMillis()) + " " + r.method() + " " + r.url());
            CrashReport.postCatchedException(response.getException());
        }

        // Each failure shows exactly one toast: timeout, socket error, JSON syntax error, the
        // server's own message from the bean, or a generic message.
        if (e instanceof SocketTimeoutException) {
            ToastUtil.error("请求超时");
        } else if (e instanceof SocketException) {
            ToastUtil.error("服务器异常：" + e.getMessage());
        } else if (e instanceof JsonSyntaxException) {
            ToastUtil.error("Json解析异常：" + e.getMessage());
        } else if (e instanceof MyException) {
            ToastUtil.warning(((MyException) e).getErrorBean().getMsg());
        } else {
            ToastUtil.error("服务器未知异常：" + e.getMessage());
        }
        // The hook runs after the toast, for every failure except status 9.
        onError(e);
    }

    @Override
    public void onFinish() {
        // OkGo calls this after both success and error, so the popup closes either way.
        if (loadingPopupView != null && loadingPopupView.isShow()) loadingPopupView.smartDismiss();
    }

    @Override
    public void uploadProgress(Progress uploadProgress) {
    }

    @Override
    public void downloadProgress(com.lzy.okgo.model.Progress downloadProgress) {
    }

    /**
     * Subclasses return a Context to enable the loading popup; the default null turns it off.
     */
    public Context showLoadingDialog() {
        return null;
    }

    private void initDialog() {
        if (showLoadingDialog() != null && loadingPopupView == null) {
            loadingPopupView = new XPopup.Builder(showLoadingDialog())
                    .asLoading();
        }
    }
}
