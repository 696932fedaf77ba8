/*
 * Runs driver certification over two pages in a ViewPager kept in step with a StepView: a driver
 * page (fragment2) and a vehicle page (fragment3). getNetData asks the server whether a second
 * password is needed and loads the current certification record. From that record it sets the
 * editable and nameEditable flags and hands the data to both fragments. next() moves forward: on
 * step 0 it either starts a face liveness check or advances, and on step 1 it validates the public
 * input fields of both fragments and posts them in one request. The face result comes back through
 * onActivityResult with request code 1; it is saved as a file and uploaded, and the returned URL
 * is posted by customerSubmit, which unlocks step 1.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.dalriza.common.adapter.FragmentAdapter;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.interfaces.PermissionListener;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.SpUtil;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.AuthBean;
import com.prirovik.jiedatuochedriver.bean.DecidePswd;
import com.prirovik.jiedatuochedriver.bean.DriverBean;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.prirovik.jiedatuochedriver.fragment.RenZheng2Fragment;
import com.prirovik.jiedatuochedriver.fragment.RenZheng3Fragment;
import com.prirovik.jiedatuochedriver.utils.ImageUtil;
import com.prirovik.jiedatuochedriver.utils.OnUpdateImgListener;
import com.prirovik.jiedatuochedriver.utils.UpdateImageUtil;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.shuhart.stepview.StepView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-step certification screen: step 0 is the driver page (fragment2) and step 1 is the vehicle
 * page (fragment3). The stepView labels and the page titles must stay in the same order
 * as mFragList.
 */
public class CertificationActivity extends BaseActivity {
    /**
     * Status panel; it becomes visible after a successful submit when no second password is
     * needed, or when event 304 arrives.
     */
    @BindView(R.id.ll_status)
    LinearLayout ll_status;

    @BindView(R.id.tv_note)
    TextView tv_note;

    @BindView(R.id.stepView)
    StepView stepView;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Both fragments expose the user's input as public fields (name, code, urlA, and so on), and
     * driverSubmit reads these fields directly.
     */
    RenZheng2Fragment fragment2;
    RenZheng3Fragment fragment3;

    private List<Fragment> mFragList = new ArrayList<>();
    String[] titles = {"驾驶员认证", "车辆认证"};
    /**
     * Set to true only by decide()'s callback and never reset; driverSubmit's success callback
     * reads it, so it is still false there if decide() has not answered yet.
     */
    boolean needPswd = false;
    /**
     * False once auth_status is 2 or 3; the fragments use it to lock their inputs.
     */
    boolean editable = true;
    /**
     * True while realman_status is 1. It makes next() start the face check and blocks step taps;
     * customerSubmit sets it to false after a successful real-name post.
     */
    boolean nameEditable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {

        // The step labels match the titles array entry for entry, so step index and page index
        // mean the same thing.
        stepView.setSteps(new ArrayList<String>() {
            {
                add("驾驶员认证");
                add("车辆认证");
            }
        });

        stepView.setOnStepClickListener(new StepView.OnStepClickListener() {
            @Override
            public void onStepClick(int step) {
                // Tapping a step only navigates after the real-name step is done; taps on the
                // current step are ignored, and before that point next() is the only way forward.
                if(!nameEditable&&stepView.getCurrentStep()!=step){
                    stepView.go(step, true);
                    viewPager.setCurrentItem(step);
                }
            }
        });

        fragment2 = new RenZheng2Fragment();
        fragment3 = new RenZheng3Fragment();

        mFragList.add(fragment2);
        mFragList.add(fragment3);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragList, titles);
        viewPager.setAdapter(adapter);
        // Keeps both pages alive, so the fields driverSubmit reads from either fragment are not
        // lost when the user switches pages.
        viewPager.setOffscreenPageLimit(2);
        // Appends the stored service phone value to the fixed notice text.
        tv_note.setText("我们将在24小时内审核完成，如需紧急审核，请致电客服"+ SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE1"));
    }

    @Override
    protected void initData() {
    }

    /**
     * The two requests are independent and their callbacks may finish in either order.
     */
    public void getNetData() {
        decide();
        getData();
    }

    /**
     * Sets up the face SDK with eye and mouth liveness actions in random order, plus quality
     * thresholds. getData calls it only when nameEditable is true, which is before next() can
     * launch the face check.
     */
    private void initFace() {
        List<LivenessTypeEnum> livenessList = new ArrayList<>();

        FaceSDKManager.getInstance().initialize(mContext, "YOUR_FACE_LICENSE_ID", "idl-license.faceexample-face-android-1");

        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(false);
        // 设置配置信息
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Requests camera and storage permissions, then starts FaceLiveActivity with request code 1,
     * which onActivityResult handles; if the user denies, nothing happens.
     */
    public void checkFace() {
        requestRuntimePermisssions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionListener() {

                    @Override
                    public void onGranted() {
                        // mContext is cast to Activity because the result must come back to this
                        // activity's onActivityResult.
                        ActivityRouter.startActivityForResult((Activity) mContext, FaceLiveActivity.class, 1);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        OkUtil.get("/api/auth/driverInfo", params, new JsonCallback<ResponseBean<AuthBean>>() {
            @Override
            public void onSuccess(ResponseBean<AuthBean> response) {
                DriverBean bean = response.getData().getDetails();

                UserBean userBean=UserUtil.getInstance().getUserBean();
                int auth_status=response.getData().getAuth_status();
                // Updates the cached user's auth status only when the server reports a different
                // value.
                if(auth_status!=userBean.getAuth_status()){
                    UserUtil.getInstance().setAuth_status(auth_status);
                }

                // For example, auth_status 2 gives editable false and the title "审核中"; 3 gives
                // editable false and "已成功认证"; any other value leaves the page editable with an
                // empty title.
                editable = !(auth_status== 2|| auth_status == 3);

                nameEditable = response.getData().getRealman_status() == 1;
                if (nameEditable) initFace();

                String title = "";
                if (auth_status == 2) {
                    title = "审核中";
                } else if (auth_status == 3) {
                    title = "已成功认证";
                }

                // When the record is locked, name and number are taken from the top level of the
                // response, overwriting the values in details.
                if(!editable){
                    bean.setName(response.getData().getName());
                    bean.setNumber(response.getData().getNumber());
                }

                // When the record is locked, the locally stored values under these keys for both
                // pages are removed.
                if (!editable){
                    SpUtil.getInstance().removeValue(
                            "KEY_RENZHENG_NAME",
                            "KEY_RENZHENG_CODE",
                            "KEY_RENZHENG_2_URLA",
                            "KEY_RENZHENG_2_URLB",
                            "KEY_RENZHENG_CAR_NUM",
                            "KEY_RENZHENG_VEHICLE",
                            "KEY_RENZHENG_VEHICLE_TYPE",
                            "KEY_RENZHENG_PLATE",
                            "KEY_RENZHENG_BAOXIAN",
                            "KEY_RENZHENG_3_URLA",
                            "KEY_RENZHENG_3_URLB",
                            "KEY_RENZHENG_3_URLC",
                            "KEY_RENZHENG_3_URLD",
                            "KEY_RENZHENG_3_URLSY");
                }

                // Only the driver page receives nameEditable, since only that page holds the name,
                // ID number and face photo.
                fragment2.setData(bean, editable,nameEditable, title);
                fragment3.setData(bean, editable, title);
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    /**
     * On step 0 the result depends on nameEditable: true starts the face check, false moves to
     * page 1. On step 1 the whole form is submitted.
     */
    public void next() {
        if (stepView.getCurrentStep() == 0) {
            if (nameEditable) {
                checkFace();
            }else {
                stepView.go(1, true);
                viewPager.setCurrentItem(1);
            }
        } else {
            driverSubmit();
        }
    }

    /**
     * Posts the name, ID number and uploaded face photo URL as the real-name record. On success it
     * locks the name fields and moves to step 1; it is reached only from the face upload callback
     * in onActivityResult.
     */
    private void customerSubmit() {
        Map<String, String> params = new HashMap<>();
        params.put("name", fragment2.name);
        params.put("number", fragment2.code);
        params.put("head_portrait", fragment2.urlC);

        OkUtil.post("/api/auth/driverRealmanSubmit", params, new JsonCallback<ResponseBean<AuthBean>>() {
            @Override
            public void onSuccess(ResponseBean<AuthBean> response) {
                nameEditable=false;
                fragment2.setNameEditable();
                stepView.go(1, true);
                viewPager.setCurrentItem(1);
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    /**
     * Checks the inputs in a fixed order and stops at the first missing one with a warning toast.
     * For example, with the name filled but the ID number empty, only "请填写身份证号" is shown and no
     * request is sent.
     */
    private void driverSubmit() {

        String name = fragment2.name;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.warning("请填写姓名");
            return;
        }

        String code = fragment2.code;
        if (TextUtils.isEmpty(code)) {
            ToastUtil.warning("请填写身份证号");
            return;
        }

        String urlA = fragment2.urlA;
        if (TextUtils.isEmpty(urlA)) {
            ToastUtil.warning("请上传驾驶证主页");
            return;
        }

        String urlB = fragment2.urlB;
        if (TextUtils.isEmpty(urlB)) {
            ToastUtil.warning("请上传驾驶证副页");
            return;
        }

        String urlC = fragment2.urlC;
        if (TextUtils.isEmpty(urlC)) {
            ToastUtil.warning("请先完成人脸识别");
            return;
        }

        String urlA1 = fragment3.urlA;
        if (TextUtils.isEmpty(urlA1)) {
            ToastUtil.warning("请上传行驶证主页");
            return;
        }

        String urlB1 = fragment3.urlB;
        if (TextUtils.isEmpty(urlB1)) {
            ToastUtil.warning("请上传行驶证副页");
            return;
        }
        String carNum = fragment3.carNum;
        if (TextUtils.isEmpty(carNum)) {
            ToastUtil.warning("请填写车牌号");
            return;
        }
        int vehicle = fragment3.vehicle;
        int vehicle_type = fragment3.vehicle_type;
        int license_plate = fragment3.license_plate;

        // A value of 0 means not chosen; all three trailer selections are required before
        // submitting.
        if (vehicle == 0 || vehicle_type == 0 || license_plate == 0) {
            ToastUtil.warning("请选择板车类型");
            return;
        }

        String baoxian = fragment3.baoxian;
        if (TextUtils.isEmpty(baoxian)) {
            ToastUtil.warning("请填写承运人货物险金额");
            return;
        }
        String urlC1 = fragment3.urlC;
        if (TextUtils.isEmpty(urlC1)) {
            ToastUtil.warning("请上传承运人货物险照片");
            return;
        }
        String urlD = fragment3.urlD;
        if (TextUtils.isEmpty(urlD)) {
            ToastUtil.warning("请上传交强险图片");
            return;
        }
        String urlSY = fragment3.urlSY;
        if (TextUtils.isEmpty(urlSY)) {
            ToastUtil.warning("请上传商业险图片");
            return;
        }

        if (TextUtils.isEmpty(fragment3.zr_expires_time)) {
            ToastUtil.warning("请选择承运人责任险到期时间");
            return;
        }

        if (TextUtils.isEmpty(fragment3.jq_expires_time)) {
            ToastUtil.warning("请选择交强险到期时间");
            return;
        }

        if (TextUtils.isEmpty(fragment3.sy_expires_time)) {
            ToastUtil.warning("请选择商业险到期时间");
            return;
        }

        // Every parameter is sent as a string, so the three integer selections are converted
        // below.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("number", code);
        params.put("driving_licence", urlA);
        params.put("driving_licence_second", urlB);
        params.put("driving_permit", urlA1);
        params.put("driving_permit_second", urlB1);
        params.put("plate_number", carNum);
        params.put("zr_insurance", baoxian);
        params.put("pic_zr_insurance", urlC1);
        params.put("pic_jq_insurance", urlD);
        params.put("pic_sy_insurance", urlSY);
        params.put("head_portrait", urlC);

        params.put("vehicle", String.valueOf(vehicle));
        params.put("vehicle_type", String.valueOf(vehicle_type));
        params.put("license_plate", String.valueOf(license_plate));

        params.put("zr_expires_time", fragment3.zr_expires_time);
        params.put("jq_expires_time", fragment3.jq_expires_time);
        params.put("sy_expires_time", fragment3.sy_expires_time);

        OkUtil.post("/api/auth/driverSubmit", params, new JsonCallback<ResponseBean<AuthBean>>() {
            @Override
            public void onSuccess(ResponseBean<AuthBean> response) {
                // Caches the returned auth status. It then either goes to the second-password
                // setup screen with action 406, or shows the status panel directly.
                UserUtil.getInstance().setAuth_status(response.getData().getAuth_status());
                if (needPswd) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 406);
                    ActivityRouter.startActivity(mContext, SecPswdSetActivity.class, bundle);
                } else {
                    ll_status.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    private void decide() {
        Map<String, String> params = new HashMap<>();
        OkUtil.get("/api/user/decideSecondaryPassword", params, new JsonCallback<ResponseBean<DecidePswd>>() {
            @Override
            public void onSuccess(ResponseBean<DecidePswd> response) {
                String type = response.getData().getType();

                // needPswd becomes true only for this exact type value; any other value leaves it
                // unchanged.
                if (type.equals("setSecondaryPassword")) {
                    needPswd = true;
                }
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        // Turns on event delivery so that onEventComing receives events.
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // Event 304 shows the same status panel as a submit that needs no second password.
        if (event.getCode() == 304) {
            ll_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                // The millisecond timestamp gives each face capture its own file name under
                // App.ImageDir.
                final String imgpath = App.ImageDir + "/" + System.currentTimeMillis() + ".jpg";
                // The liveness screen returns the face image as base64 under "image". It is
                // decoded to imgpath and uploaded; the returned URL becomes fragment2.urlC before
                // customerSubmit posts it.
                String base64 = data.getStringExtra("image");
                if (ImageUtil.base64ToFile(base64, imgpath)) {

                    UpdateImageUtil.getInstance().uploadPic(mContext, new File(imgpath), "auth", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String url, File file) {
                            fragment2.urlC = url;
                            customerSubmit();
                        }
                    });

                } else {
                    ToastUtil.warning("获取图片失败");
                }
            }else{
                // Request codes 201 to 299 go to the driver page and 301 to 399 to the vehicle
                // page; any other code, including 200 and 300, shows a failure toast.
                if(requestCode>200&&requestCode<300&&null!=fragment2){
                    fragment2.onActivityResult(requestCode,resultCode,data);
                }else if(requestCode>300&&requestCode<400&&null!=fragment3) {
                    fragment3.onActivityResult(requestCode, resultCode, data);
                }else {
                    ToastUtil.warning("失败");
                }
            }
        }
    }
}
