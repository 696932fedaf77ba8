// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout): the refresh layout as its
// listeners are handed it (SmartRefreshLayout implements it; the callers call nothing on it).
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
}
