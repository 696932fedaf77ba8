/*
 * Stand-in for the Baidu face liveness SDK's manager (com.baidu.idl.face.platform.FaceSDKManager), a
 * licensed device feature: its licence check always refuses, so the SDK never becomes usable.
 * getInitError() tells why (never null: before initialize it says so, after it the refusal).
 * The face config is kept as given.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();
    private String mInitError = "人脸识别未初始化";

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        mInitError = "人脸识别授权验证失败：" + licenseId;
    }

    /** Why the SDK can't be used. */
    public String getInitError() {
        return mInitError;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mFaceConfig = config;
    }
}
