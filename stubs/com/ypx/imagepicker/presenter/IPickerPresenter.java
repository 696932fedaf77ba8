/*
 * Stand-in for YImagePicker's presenter interface (com.ypx.imagepicker.presenter.IPickerPresenter):
 * what the app hands to the picker. The system picker stand-in draws its own thumbnails and calls
 * none of its methods, so it has none.
 */
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
