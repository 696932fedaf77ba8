/*
 * Drives MainActivity, HtmlTextActivity, LoginActivity and SettingActivity under Robolectric
 * against the server's tables. It asserts on dialogs, toasts, started intents and the shared login
 * state held in UserUtil and CommonApp.token. The helpers main, started, dialogsWith and tap wrap
 * activity setup and idling, so each test reads as a user's steps. started() consumes the
 * started-intent queue, so each test drains or skips earlier intents before looking for the one it
 * expects. The last three tests call JsonConvert and JsonCallback directly to check how a response
 * status becomes a bean, a MyException, a toast or the login popup.
 */
package com.prirovik.jiedatuochedriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.dalriza.common.CommonApp;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.JsonConvert;
import com.dalriza.common.http.MyException;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.Server;

/** The agreement, the documents, login, logout, session expiry and the HTTP rules under them. */
public class SignInTest extends AppTestBase {

    /**
     * Runs the activity's full setup, then calls idle() so the caller sees the state after
     * whatever setup posted, such as the agreement dialog.
     */
    static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /** The next started activity of this class (others started before it are skipped), else null. */
    static Intent started(Class<?> c) {
        // Intents that don't match are consumed and lost, so a later call can't find them. An
        // intent with no component never matches.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    /** The showing dialogs whose text holds s. */
    static List<Dialog> dialogsWith(String s) {
        List<Dialog> out = new ArrayList<>();
        // getShownDialogs keeps dismissed dialogs too, so isShowing drops them. The text test is a
        // substring match over all texts in the window's view tree.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(s)) out.add(d);
        }
        return out;
    }

    /** Taps the button with this text in the showing dialog that has it. */
    static void tap(String text) {
        // Uses the first matching dialog. If none shows the text, get(0) throws and the test
        // fails.
        find(dialogsWith(text).get(0).getWindow().getDecorView(), text).performClick();
        idle();
    }

    @Test
    public void agreementOnFirstLaunch() {
        main();
        assertEquals(1, dialogsWith("用户服务协议和隐私政策概要").size());
        TextView content = latestDialog().findViewById(com.dalriza.common.R.id.tv_span_content);
        // The summary text carries two clickable spans in order: the first opens the service
        // agreement and the second the privacy policy, each through HtmlTextActivity with a title
        // extra.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[0].onClick(content);
        assertEquals("服务协议", started(HtmlTextActivity.class).getStringExtra("title"));
        spans[1].onClick(content);
        assertEquals("隐私政策", started(HtmlTextActivity.class).getStringExtra("title"));

        // Declining leads to a warning dialog. From there, "查看协议" goes back to the agreement, and
        // "同意" stores KEY_NOT_FIRST_MAIN and starts login.
        tap("暂不使用");
        assertTrue(dialogText().contains("如不同意，我们将无法提供服务"));
        tap("查看协议");
        tap("同意");
        assertTrue(SpUtil.getInstance().getBooleanValue("KEY_NOT_FIRST_MAIN"));
        assertTrue(started(LoginActivity.class) != null);

        // With the flag stored, a second launch shows no agreement.
        main();
        assertEquals(0, dialogsWith("用户服务协议和隐私政策概要").size());

        // Clearing the flag brings the agreement back. Declining twice and choosing exit finishes
        // the activity and kills the process.
        SpUtil.getInstance().setBooleanValue("KEY_NOT_FIRST_MAIN", false);
        MainActivity b = main();
        tap("暂不使用");
        tap("退出应用");
        assertTrue(b.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void documentShowsServerText() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HtmlTextActivity.class).putExtra("title", "隐私政策");
        HtmlTextActivity a = Robolectric.buildActivity(HtmlTextActivity.class, i).setup().get();
        TextView tv = a.findViewById(R.id.tv_content);
        // The document text arrives asynchronously, so the test waits for non-empty content.
        waitUntil(() -> tv.length() > 0);
        String html = Server.find(server.list("documents"), "title", "隐私政策").get("content").getAsString();
        // Compares with the server's HTML after legacy-mode rendering, so the view must show
        // rendered text, not raw markup.
        assertEquals(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), tv.getText().toString());
        assertEquals("隐私政策", ((CommonTitleBar) a.findViewById(R.id.titleBar)).getCenterTextView().getText().toString());
    }

    @Test
    public void loginShowsDriverInDrawer() {
        agreed();
        MainActivity m = main();
        assertTrue(started(LoginActivity.class) != null);
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = l.findViewById(R.id.et_phone);
        EditText password = l.findViewById(R.id.et_password);
        View login = l.findViewById(R.id.tv_login);
        // The dialog count is recorded to prove that the two blank-field checks open no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        login.performClick();
        assertEquals("请输入手机号", lastToast());
        // The phone is filled but the password is blank, so the second click must stop on the
        // password prompt.
        phone.setText("13800000001");
        login.performClick();
        settle(300);
        assertEquals("请输入密码", lastToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // A wrong password reaches the server and comes back as an error toast, and the user stays
        // logged out.
        password.setText("000000");
        login.performClick();
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(UserUtil.getInstance().isLogin());

        password.setText("123456");
        login.performClick();
        waitUntil(l::isFinishing);
        // The saved user's jwt is also the request token. The MainActivity opened before login
        // updates its drawer with the driver's name and status.
        UserBean user = UserUtil.getInstance().getUserBean();
        assertEquals(1, user.getUserid());
        assertEquals(user.getJwt(), CommonApp.token);
        assertEquals("张师傅", ((TextView) m.findViewById(R.id.tv_login)).getText().toString());
        assertEquals("已认证", ((TextView) m.findViewById(R.id.tv_driver_status)).getText().toString());
        // the message request after login needs the token; its answer lights the dot
        waitUntil(() -> m.findViewById(R.id.v_red_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutResetsDrawer() {
        agreed();
        loginAs("13800000001");
        MainActivity m = main();
        ((CommonTitleBar) m.findViewById(R.id.titleBar1)).getRightImageButton().performClick();
        assertTrue(started(SettingActivity.class) != null);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        find(s.getWindow().getDecorView(), "退出登录").performClick();
        idle();
        assertTrue(s.isFinishing());
        assertFalse(UserUtil.getInstance().isLogin());
        assertEquals("", CommonApp.token);
        assertEquals("立即登录", ((TextView) m.findViewById(R.id.tv_login)).getText().toString());
        assertEquals(View.GONE, m.findViewById(R.id.tv_driver_status).getVisibility());
    }

    @Test
    public void expiredSessionAsksOnceToLogin() {
        agreed();
        // The row is deep-copied so that changing jwt leaves the server's own row untouched.
        JsonObject driver = Server.find(server.list("drivers"), "phone", "13800000001").deepCopy();
        driver.addProperty("jwt", "expired");
        UserUtil.getInstance().setUserBean(new Gson().fromJson(driver, UserBean.class));
        MainActivity m = main();
        waitUntil(() -> !UserUtil.getInstance().isLogin());
        // The extra 1.5 s lets any other requests sent with the refused jwt answer too. The assert
        // that follows proves that one popup at most is shown however many fail.
        settle(1500);
        List<Dialog> popups = dialogsWith("您未登录或登录已过期，请重新登录");
        assertEquals(1, popups.size());
        assertEquals("立即登录", ((TextView) m.findViewById(R.id.tv_login)).getText().toString());
        // Drains earlier intents so that only the popup's confirm button can supply the
        // LoginActivity checked below.
        while (nextStarted() != null) {
        }
        find(popups.get(0).getWindow().getDecorView(), "确定").performClick();
        assertTrue(started(LoginActivity.class) != null);
    }

    private static Response body(String s) {
        // Response.Builder needs a request, protocol, code and message, so a fixed local request
        // and a 200 status fill them. Only the body varies.
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), s)).build();
    }

    @Test
    public void jsonConvertStatus() throws Throwable {
        Type user = new TypeToken<ResponseBean<UserBean>>() {
        }.getType();
        // Status 1 yields the parsed data, so userid reads 7.
        ResponseBean<UserBean> ok = new JsonConvert<ResponseBean<UserBean>>(user)
                .convertResponse(body("{\"status\":1,\"msg\":\"\",\"data\":{\"userid\":7}}"));
        assertEquals(7, ok.getData().getUserid());
        try {
            // Any status other than 1, here 3, throws MyException carrying that status and message
            // instead of returning the bean.
            new JsonConvert<ResponseBean<UserBean>>(user).convertResponse(body("{\"status\":3,\"msg\":\"余额不足\",\"data\":null}"));
            fail();
        } catch (MyException e) {
            assertEquals(3, e.getErrorBean().getStatus());
            assertEquals("余额不足", e.getErrorBean().getMsg());
        }
        // With a Void data type, the data object in the body is ignored and the status is still
        // read.
        ResponseBean<Void> v = new JsonConvert<ResponseBean<Void>>(new TypeToken<ResponseBean<Void>>() {
        }.getType()).convertResponse(body("{\"status\":1,\"msg\":\"\",\"data\":{\"a\":1}}"));
        assertEquals(1, v.getStatus());
        try {
            // A non-JSON body fails in Gson with JsonSyntaxException rather than MyException.
            new JsonConvert<ResponseBean<UserBean>>(user).convertResponse(body("<html>502 Bad Gateway</html>"));
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void callbackStatus9AgainstOtherStatus() {
        // A LoginActivity is set up first, and the callback's toasts and popup below are checked
        // while it is running.
        Robolectric.buildActivity(LoginActivity.class).setup();
        List<Exception> hook = new ArrayList<>();
        Map<String, String> wrong = new HashMap<>();
        wrong.put("phone", "13800000001");
        wrong.put("password", "000000");
        // A failed login reaches onError as MyException and shows the server's message as a toast,
        // but never the login-expired popup.
        OkUtil.post("/api/user/login", wrong, callback(hook));
        waitUntil(() -> hook.size() == 1);
        assertTrue(hook.get(0) instanceof MyException);
        assertEquals("手机号或密码错误", lastToast());
        assertEquals(0, dialogsWith("您未登录或登录已过期").size());

        // The profile request without a login shows the popup instead, and onError is not called,
        // so the hook still holds one entry.
        OkUtil.get("/api/user/profileDriver", new HashMap<>(), callback(hook));
        waitUntil(() -> dialogsWith("您未登录或登录已过期").size() == 1);
        assertEquals(1, hook.size());

        // A file body that isn't JSON reaches onError as JsonSyntaxException, and the toast begins
        // with the parse-error prefix.
        OkUtil.get("/files/customer.apk", new HashMap<>(), callback(hook));
        waitUntil(() -> hook.size() == 2);
        assertTrue(hook.get(1) instanceof JsonSyntaxException);
        assertTrue(lastToast().startsWith("Json解析异常"));
    }

    private static JsonCallback<ResponseBean<UserBean>> callback(List<Exception> hook) {
        // Every request here is meant to fail, so onSuccess fails the test. Errors are collected
        // in arrival order for the asserts.
        return new JsonCallback<ResponseBean<UserBean>>() {
            @Override
            public void onSuccess(ResponseBean<UserBean> data) {
                fail();
            }

            @Override
            protected void onError(Exception e) {
                hook.add(e);
            }
        };
    }
}
