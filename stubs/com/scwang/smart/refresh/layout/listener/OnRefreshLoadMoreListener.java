// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout): refresh and load-more listener in one.
package com.scwang.smart.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
