package com.dalriza.common.widget;

import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * 图片选择器的显示实现（系统相册自行显示缩略图）
 */
public class WeChatPresenter implements IPickerPresenter {
}
