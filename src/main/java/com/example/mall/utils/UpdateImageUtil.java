package com.example.mall.utils;

import android.app.Activity;

import com.example.mall.interfaces.OnUpdateImgListener;

import java.io.File;

/**
 * Picks one image, compresses and uploads it, the same way as the driver app's UpdateImageUtil.
 */
public class UpdateImageUtil {

    public static UpdateImageUtil getInstance() {
        return new UpdateImageUtil();
    }

    public void startSelector(Activity activity, String dir, OnUpdateImgListener listener) {
        com.prirovik.jiedatuochedriver.utils.UpdateImageUtil.getInstance()
                .startSelector(activity, dir, new com.prirovik.jiedatuochedriver.utils.OnUpdateImgListener() {
                    @Override
                    public void onSuccess(String url, File file) {
                        listener.onSuccess(url, file);
                    }
                });
    }
}
