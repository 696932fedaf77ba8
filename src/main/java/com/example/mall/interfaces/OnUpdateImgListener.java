package com.example.mall.interfaces;

import java.io.File;

/**
 * Hears of an uploaded image: its URL on the server and the compressed file that was sent.
 */
public interface OnUpdateImgListener {
    void onSuccess(String imgUrl, File file);
}
