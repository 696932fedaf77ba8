/*
 * Lets the user pick one image, optionally cropped to a square, and compresses it with Luban into
 * App.ImageDir. It then uploads the result to /api/upload/uploads and hands the returned URL and
 * the compressed file to an OnUpdateImgListener. Both selector methods lead into compressImage,
 * which shows a loading popup and calls uploadPic when compression succeeds. The popup is
 * dismissed when compression fails or when the upload request finishes. The popup field belongs to
 * the instance, so the show in compressImage and the dismiss in uploadPic must run on the same
 * instance.
 */
package com.prirovik.jiedatuochedriver.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.ToastUtil;
import com.dalriza.common.widget.WeChatPresenter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.bean.UrlBean;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UpdateImageUtil {

    /**
     * Builds a new instance on every call instead of caching one, so each caller gets its own
     * loading popup field.
     */
    public static UpdateImageUtil getInstance(){
        return new UpdateImageUtil();
    }

    //裁剪成正方形
    public void startSelectorWithCrop(Context mContext, String type, OnUpdateImgListener listener) {

        // Single-select picker with GIFs filtered out; mContext is cast to Activity, so a
        // non-Activity context throws ClassCastException. After the 1:1 crop, the cropped file
        // path is what gets compressed, not the original.
        ImagePicker.withMulti(new WeChatPresenter()) //指定presenter
                .setMaxCount(1) //设置选择的最大数
                .mimeTypes(MimeType.ofImage()) //设置要加载的文件类型，可指定单一类型
                .filterMimeTypes(MimeType.GIF) //设置要过滤的文件类型
                .showCamera(true) //显示拍照
                .setPreview(false) //是否开启预览
                .setSelectMode(0) //选择模式 0- 单选/ 1- 多选
                .setSinglePickWithAutoComplete(true) //单选自动完成模式
                .cropSaveInDCIM(false) //配置裁剪图片保存到dcim目录
                .setCropRatio(1, 1) // 图片裁剪框的比例
                .cropStyle(1) //裁剪样式
                .cropGapBackgroundColor(Color.TRANSPARENT) //设置裁剪框之外的背景颜色
                .crop((Activity) mContext, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> arrayList) {
                        // Index 0 is the only item, since max count is 1 and auto-complete ends
                        // picking on the first choice.
                        compressImage(mContext, arrayList.get(0).getCropUrl(), type, listener); //裁剪后的路径
                    }
                });
    }

    //原图
    public void startSelector(Context mContext, String type, OnUpdateImgListener listener) {
        // Same picker setup without cropping; the original file path from getPath goes straight to
        // compression.
        ImagePicker.withMulti(new WeChatPresenter()) //指定presenter
                .setMaxCount(1) //设置选择的最大数
                .mimeTypes(MimeType.ofImage()) //设置要加载的文件类型，可指定单一类型
                .filterMimeTypes(MimeType.GIF) //设置要过滤的文件类型
                .showCamera(true) //显示拍照
                .setPreview(false) //是否开启预览
                .setSelectMode(0) //选择模式 0- 单选/ 1- 多选
                .setSinglePickWithAutoComplete(true) //单选自动完成模式
                .pick((Activity) mContext, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> arrayList) {
                        compressImage(mContext, arrayList.get(0).getPath(), type, listener);
                    }
                });
    }

    /**
     * Loading popup shared by compressImage, uploadPic and dismiss; created lazily on the first
     * compression and reused by later calls on this instance.
     */
    private LoadingPopupView popupView;


    public void compressImage(Context mContext, String path, String type, OnUpdateImgListener listener) {
        // Built once with the first context given; later calls reuse it even when they pass
        // another context.
        if (popupView == null) {
            popupView = new XPopup.Builder(mContext).asLoading();
        }
        popupView.show();
        Luban.with(mContext)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(App.ImageDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in .gif, in any letter case, are excluded
                        // from compression; every other path is compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The loading popup stays up here; only uploadPic's onFinish closes it on
                        // this path.
                        uploadPic(mContext, file, type, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                        ToastUtil.warning("压缩失败: " + e.getMessage());
                        // No upload follows a compression error, so the popup has to be closed
                        // here or it would stay on screen.
                        dismiss();
                    }
                }).launch();


    }

    /**
     * dir is sent as the form field "dir" beside the multipart field "file"; the selector methods
     * pass their type argument through unchanged.
     */
    public void uploadPic(Context mContext, File file, String dir, OnUpdateImgListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("dir", dir);
        OkUtil.upload("/api/upload/uploads", map, "file", file, new JsonCallback<ResponseBean<UrlBean>>() {
            @Override
            public void onSuccess(ResponseBean<UrlBean> bean) {
                // Assumes a successful response carries non-null data; the caller gets the server
                // URL together with the local compressed file.
                listener.onSuccess(bean.getData().getUrl(), file);
            }

            @Override
            public Context showLoadingDialog() {
                // Returns the context only when this instance has no popup of its own, which
                // happens when uploadPic is called without compressImage; after compressImage it
                // returns null.
                if (popupView == null) {
                    return mContext;
                }
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the popup opened in compressImage once the request ends.
                dismiss();
            }
        });

    }

    /**
     * The null guard covers a direct uploadPic call, where no popup was ever created.
     */
    private void dismiss() {
        if (popupView != null) {
            popupView.smartDismiss();
        }
    }

}
