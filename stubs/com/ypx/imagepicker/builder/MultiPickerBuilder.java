/*
 * Stand-in for YImagePicker's MultiPickerBuilder (com.ypx.imagepicker.builder.MultiPickerBuilder).
 * The system picker returns one image, so only the mime types are passed on to it; the options of
 * the library's own picker and crop screens (count, camera, preview, select mode, crop ratio and
 * style) have nothing to act on here and are accepted as they are. crop() hands the picked file
 * as the crop url (no crop screen).
 */
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.Intent;

import com.ypx.imagepicker.activity.PickHelperActivity;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class MultiPickerBuilder {
    private final Set<MimeType> mimeTypes = new LinkedHashSet<>(MimeType.ofImage());

    public MultiPickerBuilder setMaxCount(int maxCount) {
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> types) {
        mimeTypes.clear();
        mimeTypes.addAll(types);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... types) {
        mimeTypes.removeAll(Arrays.asList(types));
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        return this;
    }

    public MultiPickerBuilder cropSaveInDCIM(boolean saveInDCIM) {
        return this;
    }

    public MultiPickerBuilder setCropRatio(int x, int y) {
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        start(activity, listener, false);
    }

    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        start(activity, listener, true);
    }

    private void start(Activity activity, OnImagePickCompleteListener listener, boolean crop) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) types[i++] = type.toString();
        PickHelperActivity.listener = listener;
        activity.startActivity(new Intent(activity, PickHelperActivity.class)
                .putExtra(PickHelperActivity.EXTRA_MIME_TYPES, types)
                .putExtra(PickHelperActivity.EXTRA_CROP, crop));
    }
}
