/*
 * Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.maps.MapView), which
 * renders tiles: here a plain container that draws no map; the info window of a marker, built by
 * the map's InfoWindowAdapter, is shown as this view's child.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private TencentMap mMap;
    private View mInfoWindow;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        if (mMap == null) mMap = new TencentMap(this);
        return mMap;
    }

    /** Shows view as the info window (null hides it). */
    void setInfoWindow(View view) {
        if (mInfoWindow != null) removeView(mInfoWindow);
        mInfoWindow = view;
        if (view != null) addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        if (mMap != null) mMap.setMyLocationEnabled(false);
    }
}
