/*
 * Stand-in for the YImagePicker library (com.ypx.imagepicker), which stands for the device's
 * gallery and camera: the builder asks the system picker for one image (see
 * activity.PickHelperActivity) and hands its file path to the listener.
 */
package com.ypx.imagepicker;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public class ImagePicker {

    /** The system picker draws its own thumbnails, so the presenter is not called. */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder();
    }
}
