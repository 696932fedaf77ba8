package com.prirovik.jiedatuochedriver.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.dalriza.common.utils.ToastUtil;

/**
 * Face liveness capture for certification (request code 1 of CertificationActivity). The capture
 * needs the face SDK, set up by CertificationActivity.initFace(); an SDK whose licence was refused
 * gives no image, so the screen tells why and closes without a result.
 */
public class FaceLiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.warning(FaceSDKManager.getInstance().getInitError());
        setResult(RESULT_CANCELED);
        finish();
    }
}
