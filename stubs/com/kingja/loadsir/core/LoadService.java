// Stand-in for LoadSir (com.kingja.loadsir): the load states of one target view. The target is
// replaced in its parent by a frame holding it, and a state's view (inflated from its Callback's
// layout) is laid over it by showCallback; showSuccess shows the target again. A tap on an enabled
// state view calls the OnReloadListener.
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout frame;
    private final Map<Class<? extends Callback>, Callback> callbacks;
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;

    LoadService(View target, Map<Class<? extends Callback>, Callback> callbacks,
                Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, lp);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View stateView(Class<? extends Callback> callback) {
        View view = stateViews.get(callback);
        if (view == null) {
            view = LayoutInflater.from(target.getContext()).inflate(callbacks.get(callback).getLayoutId(), frame, false);
            view.setClickable(true);
            view.setOnClickListener(v -> {
                if (v.isEnabled() && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
            view.setVisibility(View.GONE);
            frame.addView(view);
            stateViews.put(callback, view);
        }
        return view;
    }

    public void showCallback(Class<? extends Callback> callback) {
        View shown = stateView(callback);
        for (View view : stateViews.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        for (View view : stateViews.values()) {
            view.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }

    /** Lets the transport change the state's view (its texts, its enabled flag). */
    public LoadService setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(target.getContext(), stateView(callback));
        return this;
    }
}
