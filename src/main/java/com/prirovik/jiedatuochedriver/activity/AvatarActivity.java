/*
 * Shows the avatar held by the local user and lets the driver replace it. Tapping the change
 * button opens the image picker with cropping, and its success callback hands over the uploaded
 * image's url. save sends that url to the server, and only the server's success updates the local
 * user, reloads the image and shows a toast. The server is told first, so a failed request leaves
 * both the stored user and the shown image unchanged.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.utils.OnUpdateImgListener;
import com.prirovik.jiedatuochedriver.utils.UpdateImageUtil;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the driver's avatar and changes it: pick and crop, upload, save on the server, then the
 * stored user takes it (event 312).
 */
public class AvatarActivity extends BaseActivity {

    /**
     * Set in initView and reused by save's callback to show the new image.
     */
    private ImageView iv_avatar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        iv_avatar = findViewById(R.id.iv_avatar);
        String pic = UserUtil.getInstance().getUserBean().getPic();
        // TextUtils.isEmpty covers both null and "", so a user without a picture keeps whatever
        // the layout shows.
        if (!TextUtils.isEmpty(pic)) {
            GlideUtil.showImg(mContext, pic, iv_avatar);
        }
        findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateImageUtil.getInstance().startSelectorWithCrop(mContext, "avatar", new OnUpdateImgListener() {
                    @Override
                    public void onSuccess(String url, File file) {
                        // Only the url goes to the server; the local file passed alongside is not
                        // used.
                        save(url);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void save(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("pic", url);
        OkUtil.post("/api/user/editAvatar", params, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> response) {
                UserUtil.getInstance().setPic(url);
                GlideUtil.showImg(mContext, url, iv_avatar);
                ToastUtil.success("修改成功");
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}
