package com.prirovik.jiedatuochedriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalriza.common.CommonApp;
import com.dalriza.common.adapter.MyLeftMenuAdapter;
import com.dalriza.common.utils.AppManager;
import com.dalriza.common.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.prirovik.jiedatuochedriver.utils.HttpConst;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import server.Server;

/**
 * Base of the app's tests: a fresh replacement server on a free loopback port for each test, the
 * app pointed at it, and the app's singletons and event bus as at a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = new Server(0, new File("stubs/server/seed"));
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        CommonApp.HOST = HttpConst.HOST = "http://127.0.0.1:" + server.getListeningPort();
        for (String cls : new String[]{"org.greenrobot.eventbus.EventBus", "com.dalriza.common.http.JsonCallback", "com.dalriza.common.utils.SpUtil",
                "com.prirovik.jiedatuochedriver.utils.UserUtil", "com.prirovik.jiedatuochedriver.utils.PushUtil"}) {
            resetStatics(Class.forName(cls));
        }
        Field stack = AppManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((java.util.Collection<?>) stack.get(AppManager.getAppManager())).clear();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        CommonApp.token = "";
        UserUtil.getInstance().initUserUtil();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets the app's own static singletons and shared popups back to null. */
    private static void resetStatics(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                    && (f.getType() == c || f.getType().getName().startsWith("com.lxj.xpopup"))) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /** The user has agreed to the service agreement before (no agreement popup at start). */
    protected void agreed() {
        SpUtil.getInstance().setBooleanValue("KEY_NOT_FIRST_MAIN", true);
    }

    /** Logs the driver with this phone in as the app does after its login screen. */
    protected UserBean loginAs(String phone) {
        JsonObject driver = Server.find(server.list("drivers"), "phone", phone);
        JsonObject copy = driver.deepCopy();
        copy.addProperty("jwt", server.login(driver));
        UserBean bean = new Gson().fromJson(copy, UserBean.class);
        UserUtil.getInstance().setUserBean(bean);
        idle();
        return bean;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (network answers arrive on it), at most 10 s. */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for ms milliseconds, letting requests finish. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Every visible text under the view, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The first visible TextView under v whose text is text, or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the text under root, as a user does. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + texts(root));
        v.performClick();
        idle();
    }

    /** Taps the home screen's drawer row named name. */
    protected static void drawerRow(Activity home, String name) {
        ListView list = home.findViewById(R.id.gridview1);
        MyLeftMenuAdapter adapter = (MyLeftMenuAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getName().equals(name)) list.performItemClick(null, i, i);
        }
        idle();
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
