/*
 * Base for fragments. onCreateView inflates getLayoutId, binds ButterKnife views to the root,
 * calls initView and then initData, and registers with EventBus when useEventBus returns true.
 * onDestroyView unregisters and unbinds, so registration and bindings last only as long as the
 * view does. Permission requests are forwarded to the host activity, which must be a BaseActivity.
 */
package com.dalriza.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.interfaces.PermissionListener;
import com.kingja.loadsir.core.LoadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载布局、绑定控件、EventBus、运行时权限（交给宿主 BaseActivity）
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected LoadService loadService;

    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept from onAttach so the context is available before the view exists.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView, savedInstanceState);
        initData();
        // Registration happens after initData, so events posted during view setup are not
        // delivered here. The isRegistered check stops a second onCreateView from registering
        // again, which EventBus rejects with an exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected abstract void initData();

    protected boolean useEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventComing(event);
    }

    protected void onEventComing(MessageEvent event) {
    }

    /**
     * 申请运行时权限，由宿主 BaseActivity 处理结果
     */
    public void requestRuntimePermisssions(String[] permissions, PermissionListener listener) {
        ((BaseActivity) getActivity()).requestRuntimePermisssions(permissions, listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
