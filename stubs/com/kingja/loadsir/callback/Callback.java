// Stand-in for LoadSir (com.kingja.loadsir): one load state (loading, error, ...) that a LoadService
// can lay over its target view; onCreateView() names the state's layout.
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {

    /** Layout shown for this state. */
    protected abstract int onCreateView();

    /** Public access to onCreateView() for the core package. */
    public int getLayoutId() {
        return onCreateView();
    }

    /** Told when the user taps a shown state view, to load again. */
    public interface OnReloadListener {
        void onReload(View v);
    }
}
