/*
 * Stand-in for YImagePicker's presenter interface (com.ypx.imagepicker.presenter.IPickerPresenter):
 * how the app loads an image into a view. The system picker stand-in draws its own thumbnails and
 * does not call it.
 */
package com.ypx.imagepicker.presenter;

import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

public interface IPickerPresenter {

    void displayImage(View view, ImageItem item, int size, boolean isThumbnail);
}
