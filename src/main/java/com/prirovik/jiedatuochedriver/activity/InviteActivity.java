/*
 * Fetches the driver's invitation summary from the server with no parameters. The returned
 * InviteBean fills the reward rule, the two counts, the total, the invite link and the QR image.
 * The views are looked up in initView but written only in the request's success callback, so they
 * show layout defaults until the response arrives.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.GlideUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.InviteBean;

import java.util.HashMap;

//邀请有奖
public class InviteActivity extends BaseActivity {

    TextView tv_award_set, tv_invite_sum, tv_invite_success, tv_award_total, tv_invite_url;
    ImageView iv_qrcode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        tv_award_set = findViewById(R.id.tv_award_set);
        tv_invite_sum = findViewById(R.id.tv_invite_sum);
        tv_invite_success = findViewById(R.id.tv_invite_success);
        tv_award_total = findViewById(R.id.tv_award_total);
        tv_invite_url = findViewById(R.id.tv_invite_url);
        iv_qrcode = findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void initData() {
        OkUtil.get("/api/user/inviteInfo", new HashMap<>(), new JsonCallback<ResponseBean<InviteBean>>() {
            @Override
            public void onSuccess(ResponseBean<InviteBean> data) {
                InviteBean bean = data.getData();
                tv_award_set.setText("每邀请一位好友奖励" + bean.getAward_set());
                // String.valueOf turns the counts into text; a number passed straight to setText
                // would be read as a string resource id.
                tv_invite_sum.setText(String.valueOf(bean.getInvite_sum()));
                tv_invite_success.setText(String.valueOf(bean.getInvite_success()));
                tv_award_total.setText(bean.getAward_total());
                tv_invite_url.setText(bean.getInvite_url());
                // The QR code arrives as a string and GlideUtil loads it into iv_qrcode.
                GlideUtil.showImg(mContext, bean.getQrcode(), iv_qrcode);
            }
        });
    }
}
