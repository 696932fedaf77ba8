package com.dalriza.common.widget;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * 图片选择器的显示实现：用 Glide 加载图片
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean isThumbnail) {
        if (!(view instanceof ImageView)) {
            return;
        }
        if (isThumbnail) {
            Glide.with(view.getContext()).load(item.getPath()).override(size).into((ImageView) view);
        } else {
            Glide.with(view.getContext()).load(item.getPath()).into((ImageView) view);
        }
    }
}
