/*
 * Base for screens. onCreate pushes the activity onto AppManager, sets the layout from
 * getLayoutId, binds ButterKnife views, and looks up optional titleBar and content views by
 * resource name. It then registers with EventBus when useEventBus returns true and calls initView
 * and then initData. Bus events reach subclasses through onEventComing on the main thread,
 * permission results come back to one stored listener, and onDestroy undoes the registration,
 * binding and stack entry.
 */
package com.dalriza.common.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.interfaces.PermissionListener;
import com.dalriza.common.utils.AppManager;
import com.kingja.loadsir.core.LoadService;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类：加载布局、绑定控件、标题栏、EventBus、运行时权限
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Marks permission results started by this class; results that carry any other code are
     * ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x1234;

    protected Context mContext;
    protected CommonTitleBar mTitleBar;
    protected View mContent;
    /**
     * Not assigned in this class; it stays null unless a subclass sets it.
     */
    protected LoadService loadService;

    private Unbinder unbinder;
    private PermissionListener mPermissionListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Binding must come after setContentView, because ButterKnife looks up the annotated views
        // in the inflated layout.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        // The id is found by name at runtime, so a layout without a view named titleBar yields
        // null and no listener is attached.
        mTitleBar = findViewById(getResources().getIdentifier("titleBar", "id", getPackageName()));
        if (mTitleBar != null) {
            mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    onTitleListener(v, action, extra);
                }
            });
        }
        // The same name lookup is used here; mContent stays null when the layout has no view named
        // content.
        mContent = findViewById(getResources().getIdentifier("content", "id", getPackageName()));
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        Bundle extras = getIntent().getExtras();
        initView(savedInstanceState, extras != null ? extras : new Bundle());
        // initData runs after initView, so it can rely on the views and extras set up there.
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * @param savedInstanceState 保存的状态
     * @param extras             Intent 携带的参数，没有时为空 Bundle
     */
    protected abstract void initView(Bundle savedInstanceState, Bundle extras);

    protected abstract void initData();

    protected boolean useEventBus() {
        return false;
    }

    /**
     * Called only while the activity is registered; every MessageEvent posted on the default bus
     * is handed to onEventComing on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventComing(event);
    }

    protected void onEventComing(MessageEvent event) {
    }

    protected void postEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 标题栏点击，默认左侧返回键关闭页面
     */
    protected void onTitleListener(View v, int action, String extra) {
        if (action == 2) {// CommonTitleBar 左侧按钮
            finish();
        }
    }

    /**
     * 申请运行时权限，已全部授予时立即回调 onGranted
     */
    public void requestRuntimePermisssions(String[] permissions, PermissionListener listener) {
        // Only one listener is kept. A second request made before the first result arrives
        // replaces it, so the first listener gets no callback.
        mPermissionListener = listener;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Example: if camera and storage are requested and camera is already granted, only storage
        // goes to the system dialog. When nothing is missing, onGranted runs at once and no dialog
        // appears.
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another request code, or with no stored listener, go only to the
        // superclass.
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults is read in parallel with permissions. An empty result array leaves denied
        // empty, which leads to onGranted.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onDenied(denied);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check lets activities that never registered skip unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.getAppManager().removeActivity(this);
    }
}
