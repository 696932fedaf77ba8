/*
 * Single callback that hands back an image's URL together with its local file.
 */
package com.prirovik.jiedatuochedriver.utils;

import java.io.File;

/**
 * 图片上传成功回调
 */
public interface OnUpdateImgListener {
    void onSuccess(String url, File file);
}
