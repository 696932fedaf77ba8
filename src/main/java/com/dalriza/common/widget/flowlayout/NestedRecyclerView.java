/*
 * RecyclerView that turns nested scrolling off in its XML-inflation constructor, so scroll
 * gestures go to the enclosing scrolling list.
 */
package com.dalriza.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在列表项中的 RecyclerView：不参与嵌套滚动，随外层列表滚动
 */
public class NestedRecyclerView extends RecyclerView {

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
