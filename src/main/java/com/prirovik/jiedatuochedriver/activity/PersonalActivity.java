/*
 * Shows the driver's profile: initData fills avatar, name and phone from the user cached in
 * UserUtil, then asks the server for the current profile. getUserInfo writes each field that
 * differs from the cache back into UserUtil but does not redraw the views. The avatar row opens
 * AvatarActivity and the phone row opens ChangePhoneActivity. Their results come back as events:
 * 312 reloads the avatar and 313 replaces the phone text.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.GlideUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import java.util.HashMap;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    UserBean userBean;
    /**
     * Avatar image address from the cached user; empty or null means no image is loaded.
     */
    String pic; //头像

    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.v_name)
    View v_name;

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        userBean = UserUtil.getInstance().getUserBean();

        pic = userBean.getPic();
        // Without a picture the avatar view keeps whatever its layout shows.
        if (pic != null && !pic.equals("")) {
            GlideUtil.showImgCircle(mContext, pic, iv_avatar);
        }
        // A null or empty name hides the name row and its divider together, so neither is left
        // without the other.
        if (TextUtils.isEmpty(userBean.getName())) {
            ll_name.setVisibility(View.GONE);
            v_name.setVisibility(View.GONE);
        } else {
            ll_name.setVisibility(View.VISIBLE);
            v_name.setVisibility(View.VISIBLE);
            tv_name.setText(userBean.getName());
        }
        tv_phone.setText(userBean.getPhone());
        // Runs after the cached data is shown, so the screen shows something before the request
        // finishes.
        getUserInfo();
    }

    @OnClick({R.id.ll_avatar, R.id.ll_name, R.id.ll_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar://头像
                ActivityRouter.startActivity(this, AvatarActivity.class);
                break;
            case R.id.ll_name://姓名
                // The name row has no action when clicked.
                break;
            case R.id.ll_phone://手机号码
                ActivityRouter.startActivity(this, ChangePhoneActivity.class);
                break;
        }
    }

    /**
     * Compares the server profile field by field with the cached user and updates only fields that
     * changed. Pic and name use TextUtils.equals, so null on either side is compared without
     * throwing. Phone, auth_status and type are compared directly.
     */
    private void getUserInfo() {
        OkUtil.get("/api/user/profileDriver", new HashMap<>(), new JsonCallback<ResponseBean<UserBean>>() {
            @Override
            public void onSuccess(ResponseBean<UserBean> result) {
                UserBean storedUser = UserUtil.getInstance().getUserBean();
                UserBean bean = result.getData();

                if (!TextUtils.equals(storedUser.getPic(), bean.getPic())) {
                    UserUtil.getInstance().setPic(bean.getPic());
                }
                if (!TextUtils.equals(storedUser.getName(), bean.getName())) {
                    UserUtil.getInstance().setName(bean.getName());
                }
                if (!storedUser.getPhone().equals(bean.getPhone())) {
                    UserUtil.getInstance().setPhone(bean.getPhone());
                }
                if (storedUser.getAuth_status() != bean.getAuth_status()) {
                    UserUtil.getInstance().setAuth_status(bean.getAuth_status());
                }
                if (storedUser.getType() != bean.getType()) {
                    UserUtil.getInstance().setType(bean.getType());
                }

            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if (event.getCode() == 312) {//修改头像成功
            // Event data for 312 is the new avatar image and is loaded as a circle.
            GlideUtil.showImgCircle(this, event.getData(), iv_avatar);

        } else if (event.getCode() == 313) {
            // Event 313 must carry the new phone number as a String.
            tv_phone.setText((String) event.getData());

        }
    }


}
