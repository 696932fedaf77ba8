/*
 * Stand-in for YImagePicker's picked image (com.ypx.imagepicker.bean.ImageItem): the file path and,
 * after crop(), the crop url.
 */
package com.ypx.imagepicker.bean;

public class ImageItem {
    private String path;
    private String cropUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
