package com.prirovik.jiedatuochedriver.utils;

import android.text.TextUtils;

import com.dalriza.common.CommonApp;
import com.dalriza.common.bean.ResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.bean.VersionBean;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads /api/update/updateInfo (ResponseBean of VersionBean) for the version check: an update when
 * driver_android_version_num is above the installed version code, forced when
 * driver_android_is_forceupdate is "1". It also keeps the customer app's download address in
 * App.CustomerAPKURL.
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        ResponseBean<VersionBean> bean = new Gson().fromJson(json, new TypeToken<ResponseBean<VersionBean>>() {
        }.getType());
        if (bean == null || bean.getStatus() != 1 || bean.getData() == null) {
            return null;
        }
        VersionBean versionBean = bean.getData();
        App.CustomerAPKURL = getUrl(versionBean.getCustomer_android_download());
        int versionNum = Integer.parseInt(versionBean.getDriver_android_version_num());
        return new UpdateEntity()
                .setHasUpdate(versionNum > Integer.parseInt(CommonApp.versionCode))
                .setIsForce("1".equals(versionBean.getDriver_android_is_forceupdate()))
                .setVersionName(versionBean.getDriver_android_version_name())
                .setUpdateContent(versionBean.getDriver_android_log())
                .setDownloadUrl(getUrl(versionBean.getDriver_android_download()));
    }

    /**
     * The server may name a file by a bare path; it is then relative to HttpConst.HOST.
     */
    private static String getUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return HttpConst.HOST + (path.startsWith("/") ? "" : "/") + path;
    }
}
