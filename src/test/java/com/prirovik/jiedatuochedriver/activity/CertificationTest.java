/*
 * Drives CertificationActivity's two pages, fragment2 (driver) and fragment3 (vehicle), against
 * the test server. Each test logs in a seeded driver and opens the screen with open(), which waits
 * until the server's answer has filled fragment2's name. The tests then tap fragment views or
 * write the fragments' public fields directly. They check the fragments, the SpUtil draft keys and
 * the server's stored rows. Photo slots are fed by pickImage(), which answers the picker helper's
 * own pick request with a generated PNG file.
 */
package com.prirovik.jiedatuochedriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalriza.common.utils.SpUtil;
import com.google.gson.JsonObject;
import com.prirovik.jiedatuochedriver.AppTestBase;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.ypx.imagepicker.activity.PickHelperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;

import server.Server;

/** Driver certification: loading and locking, face step, vehicle and dates, submit and its checks. */
public class CertificationTest extends AppTestBase {

    private JsonObject driver(String phone) {
        return Server.find(server.list("drivers"), "phone", phone);
    }

    private CertificationActivity open() {
        CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        // The name comes from a network answer delivered on the main looper, so an empty name
        // means the driver data has not loaded yet. The short settle then lets follow-up requests,
        // such as the vehicle label, land.
        waitUntil(() -> !a.fragment2.name.isEmpty());
        settle(200);
        return a;
    }

    /**
     * getView() is non-null only because setup() has already attached the fragments.
     */
    private static View view(androidx.fragment.app.Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * Assumes a dialog has been shown. getLatestDialog() returns null otherwise, and the call
     * chain would throw.
     */
    private static View popup() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks a photo of over 100 KB (so it is compressed) in the system picker the ImagePicker stand-in has just asked for. */
    static void pickImage() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random noise = new Random(1);
        // Random pixels barely compress, so the 300×300 ARGB image (360,000 raw bytes) stays above
        // the 102,400-byte limit checked below. The fixed seed gives the same file on every run,
        // and OR-ing in 0xFF000000 makes every pixel opaque.
        for (int i = 0; i < 300 * 300; i++) photo.setPixel(i % 300, i / 300, noise.nextInt() | 0xFF000000);
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(f.length() > 100 * 1024);
        // nextStarted() is the intent the photo-slot tap just started. Building the helper from it
        // makes the helper start its own pick-for-result request, which the next line answers with
        // the file URI.
        PickHelperActivity p = Robolectric.buildActivity(PickHelperActivity.class, nextStarted()).setup().get();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoSlotUploadsThePickedPictureAndKeepsItsDraft() throws Exception {
        loginAs("13800000004");
        CertificationActivity a = open();
        // Keeps the old URL so that the wait can detect when the upload answer replaces it.
        String before = a.fragment2.urlA;
        view(a.fragment2, R.id.iv_a).performClick();
        pickImage();
        waitUntil(() -> !a.fragment2.urlA.equals(before));
        assertTrue(a.fragment2.urlA.contains("/uploads/"));
        assertEquals(a.fragment2.urlA, SpUtil.getInstance().getStringValue("KEY_RENZHENG_2_URLA"));
    }

    @Test
    public void lockedStatusShowsTheServerDataAndUpdatesTheStoredUser() {
        loginAs("13800000003");
        // The server record changes only after login, so the stored user still holds the old
        // status. The assertion below shows that opening the screen refreshes it.
        driver("13800000003").addProperty("auth_status", 3);
        // A draft plate number is stored before opening. In the locked state the server's plate is
        // shown instead and the draft key is emptied.
        SpUtil.getInstance().setStringValue("KEY_RENZHENG_CAR_NUM", "粤C00000");
        CertificationActivity a = open();
        assertEquals(3, UserUtil.getInstance().getUserBean().getAuth_status());
        assertEquals("已成功认证", ((TextView) view(a.fragment2, R.id.tv_title)).getText().toString());
        assertEquals("王立军", a.fragment2.name);
        assertFalse(view(a.fragment2, R.id.et_name).isEnabled());
        assertFalse(view(a.fragment3, R.id.et_car_num).isEnabled());
        assertEquals(View.GONE, view(a.fragment3, R.id.tv_submit).getVisibility());
        assertEquals("沪B67890", a.fragment3.carNum);
        assertEquals("", SpUtil.getInstance().getStringValue("KEY_RENZHENG_CAR_NUM"));
        // The vehicle label is filled by a later request, so it is awaited rather than read at
        // once.
        waitUntil(() -> "拖车 重型 黄牌".contentEquals(((TextView) view(a.fragment3, R.id.tv_banche)).getText()));
        // In the locked state, taps on the vehicle chooser and on a photo slot must start no
        // activity.
        view(a.fragment3, R.id.tv_banche).performClick();
        view(a.fragment3, R.id.iv_a).performClick();
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void refusedFaceCaptureStaysButACapturedImageChecksTheRealName() throws Exception {
        loginAs("13800000002");
        SpUtil.getInstance().setStringValue("KEY_RENZHENG_NAME", "李四");
        SpUtil.getInstance().setStringValue("KEY_RENZHENG_CODE", "11010119900101123X");
        // Permissions are granted before opening, so the tap on next can go straight to the face
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CertificationActivity a = open();
        assertEquals("李四", ((EditText) view(a.fragment2, R.id.et_name)).getText().toString());
        view(a.fragment2, R.id.tv_next).performClick();
        Intent face = nextStarted();
        assertEquals(FaceLiveActivity.class.getName(), face.getComponent().getClassName());
        // In the test environment the face screen finishes at once with a failure toast. The
        // results are therefore handed back to the certification screen by hand below.
        FaceLiveActivity live = Robolectric.buildActivity(FaceLiveActivity.class, face).setup().get();
        assertTrue(live.isFinishing());
        assertTrue(lastToast().startsWith("人脸识别授权验证失败"));
        shadowOf(a).receiveResult(face, Activity.RESULT_CANCELED, null);
        assertEquals(0, a.stepView.getCurrentStep());

        // A successful result without the "image" extra is rejected with a toast.
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, new Intent());
        assertEquals("获取图片失败", lastToast());

        // A minimal byte array framed by the JPEG start marker (FF D8) and end marker (FF D9),
        // sent Base64-encoded as the "image" extra.
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("image", Base64.encodeToString(jpg, Base64.DEFAULT)));
        // The step moves from 0 to 1 only after the image is uploaded and the real-name check has
        // answered. The checks that follow show the name field is locked and the face photo URL is
        // set.
        waitUntil(() -> a.stepView.getCurrentStep() == 1);
        assertEquals(0, driver("13800000002").get("realman_status").getAsInt());
        assertFalse(view(a.fragment2, R.id.et_name).isEnabled());
        assertTrue(a.fragment2.urlC.contains("/uploads/"));
    }

    @Test
    public void choosingVehicleAndDatesThenSubmittingAsksForTheSecondaryPassword() {
        loginAs("13800000004");
        CertificationActivity a = open();
        view(a.fragment2, R.id.tv_next).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        ((EditText) view(a.fragment3, R.id.et_car_num)).setText("京A54321");
        view(a.fragment3, R.id.tv_banche).performClick();
        // The vehicle options come from the server, so the test waits until the popup lists them
        // before tapping.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && find(popup(), "拖车") != null);
        find(popup(), "拖车").performClick();
        find(popup(), "重型").performClick();
        popup().findViewById(R.id.tv_ok).performClick();
        assertEquals("拖车 重型 黄牌", ((TextView) view(a.fragment3, R.id.tv_banche)).getText().toString());
        // The chosen combination is kept as a draft under the vehicle type key.
        assertEquals("22", SpUtil.getInstance().getStringValue("KEY_RENZHENG_VEHICLE_TYPE"));
        view(a.fragment3, R.id.tv_zr_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 1 means February. 2028 is a leap year, so day 29 is
        // valid and shows as 2028-02-29.
        date.updateDate(2028, 1, 29);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2028-02-29", ((TextView) view(a.fragment3, R.id.tv_zr_time)).getText().toString());

        view(a.fragment3, R.id.tv_submit).performClick();
        // Submitting saves an auth_details row for user 4 and sets auth_status to 2 both in the
        // stored user and on the server. The loop waits on the stored user.
        waitUntil(() -> UserUtil.getInstance().getUserBean().getAuth_status() == 2);
        JsonObject saved = Server.find(server.list("auth_details"), "userid", "4");
        assertEquals("京A54321", saved.get("plate_number").getAsString());
        assertEquals(221, saved.get("license_plate").getAsInt());
        assertEquals("2028-02-29", saved.get("zr_expires_time").getAsString());
        assertEquals(2, driver("13800000004").get("auth_status").getAsInt());

        Intent set = nextStarted();
        // After submitting, the app starts the secondary password screen with action 406.
        assertEquals(406, set.getIntExtra("action", 0));
        SecPswdSetActivity s = Robolectric.buildActivity(SecPswdSetActivity.class, set).setup().get();
        ((EditText) s.findViewById(R.id.et_pswd)).setText("246810");
        ((EditText) s.findViewById(R.id.et_pswd2)).setText("246811");
        s.findViewById(R.id.tv_ok).performClick();
        assertEquals("两次输入的密码不一致", lastToast());
        ((EditText) s.findViewById(R.id.et_pswd2)).setText("246810");
        s.findViewById(R.id.tv_ok).performClick();
        waitUntil(s::isFinishing);
        // Once the password is accepted and the password screen finishes, the certification screen
        // shows its status block.
        assertEquals(View.VISIBLE, a.ll_status.getVisibility());
        assertEquals("246810", Server.find(server.list("secondary_passwords"), "userid", "4").get("password").getAsString());
    }

    @Test
    public void eachEmptyFieldGivesItsWarningAndSendsNothing() throws Exception {
        loginAs("13800000004");
        CertificationActivity a = open();
        // Jumps to the vehicle page directly, since submit lives on fragment3.
        a.next();
        // Each row gives the page, a public field of that page and the toast expected when only
        // that field is empty.
        String[][] checks = {{"2", "name", "请填写姓名"}, {"2", "code", "请填写身份证号"}, {"2", "urlA", "请上传驾驶证主页"},
                {"2", "urlB", "请上传驾驶证副页"}, {"2", "urlC", "请先完成人脸识别"}, {"3", "urlA", "请上传行驶证主页"},
                {"3", "urlB", "请上传行驶证副页"}, {"3", "carNum", "请填写车牌号"}, {"3", "vehicle", "请选择板车类型"},
                {"3", "vehicle_type", "请选择板车类型"}, {"3", "license_plate", "请选择板车类型"},
                {"3", "baoxian", "请填写承运人货物险金额"}, {"3", "urlC", "请上传承运人货物险照片"},
                {"3", "urlD", "请上传交强险图片"}, {"3", "urlSY", "请上传商业险图片"},
                {"3", "zr_expires_time", "请选择承运人责任险到期时间"}, {"3", "jq_expires_time", "请选择交强险到期时间"},
                {"3", "sy_expires_time", "请选择商业险到期时间"}};
        for (String[] c : checks) {
            Object f = c[0].equals("2") ? a.fragment2 : a.fragment3;
            Field field = f.getClass().getField(c[1]);
            Object old = field.get(f);
            // int fields are emptied as 0 and String fields as "".
            field.set(f, field.getType() == int.class ? (Object) 0 : "");
            view(a.fragment3, R.id.tv_submit).performClick();
            // The field name is the assertion message, so a failure names the check that broke.
            assertEquals(c[1], c[2], lastToast());
            // Restores the old value so that each round leaves only one field empty.
            field.set(f, old);
        }
        settle(300);
        // The seeded status 4 is unchanged after the settle, so none of the rejected submits
        // reached the server.
        assertEquals(4, driver("13800000004").get("auth_status").getAsInt());
    }
}
