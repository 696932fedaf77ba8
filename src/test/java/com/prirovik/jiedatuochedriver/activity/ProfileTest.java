/*
 * Exercises the profile, avatar and change-phone screens against the test server, logged in as
 * driver 13800000001. `me` is that driver's server record. Tests edit it to change what the server
 * returns, and read it back to confirm what the screens saved, alongside the locally stored user
 * from `UserUtil`.
 */
package com.prirovik.jiedatuochedriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Server;

/** The profile: what it shows and refreshes, the avatar and the phone number. */
public class ProfileTest extends AppTestBase {
    /**
     * Server-side record of the logged-in driver, shared with the server, so changes made here are
     * what later requests see.
     */
    private JsonObject me;

    @Before
    public void login() {
        loginAs("13800000001");
        me = Server.find(server.list("drivers"), "phone", "13800000001");
    }

    @Test
    public void profileShowsTheStoredUserAndRedrawsTheServersPhone() {
        // The server's phone is changed before the screen opens; the refreshed value replacing the
        // stored one shows the screen fetched it and updated `UserUtil`.
        me.addProperty("phone", "13800000011");
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("张师傅", a.tv_name.getText().toString());
        waitUntil(() -> "13800000011".contentEquals(a.tv_phone.getText()));
        assertEquals("13800000011", UserUtil.getInstance().getUserBean().getPhone());
        a.findViewById(R.id.ll_phone).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws Exception {
        AvatarActivity a = Robolectric.buildActivity(AvatarActivity.class).setup().get();
        a.findViewById(R.id.tv_change).performClick();
        // Reuses the image-pick helper from the certification tests; success is seen when the
        // stored picture path points under /uploads/ and matches the server record.
        CertificationTest.pickImage();
        waitUntil(() -> UserUtil.getInstance().getUserBean().getPic().contains("/uploads/"));
        assertEquals(UserUtil.getInstance().getUserBean().getPic(), me.get("pic").getAsString());
    }

    @Test
    public void phoneMustBeWellFormedAndFree() {
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_phone);
        View ok = a.findViewById(R.id.tv_ok);
        // Checks run in order: empty input, a malformed number, a number held by another driver
        // (which needs a server reply, hence the settle), and finally a free one.
        ok.performClick();
        assertEquals("请输入手机号", lastToast());
        phone.setText("1380000");
        ok.performClick();
        assertEquals("请输入正确的手机号", lastToast());
        phone.setText("13800000003");
        ok.performClick();
        settle(500);
        assertEquals("该手机号已被使用", lastToast());
        assertFalse(a.isFinishing());
        phone.setText("13912345678");
        ok.performClick();
        waitUntil(a::isFinishing);
        assertEquals("13912345678", me.get("phone").getAsString());
        assertEquals("13912345678", UserUtil.getInstance().getUserBean().getPhone());
        // After the change, the screen's own `tv_phone` still ends with the number it showed on
        // opening.
        assertTrue(((TextView) a.findViewById(R.id.tv_phone)).getText().toString().endsWith("13800000001"));
    }
}
