// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base): listener of a tap on
// a row's child view whose id was given to addChildClickViewIds.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
