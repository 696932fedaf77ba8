/*
 * Tells the Tencent map how to draw a marker's info window. getInfoWindow inflates a fresh
 * view_info_window on every call and fills it from the marker's title and snippet. getInfoContents
 * returns null, so it never supplies a contents-only view.
 */
package com.prirovik.jiedatuochedriver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirovik.jiedatuochedriver.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * The info window over a marker of the order map: its title (已送达, 前往装车点, ...) and, when
 * set, its snippet (the distance left).
 */
public class MyInfoWindow implements TencentMap.InfoWindowAdapter {

    private Context context;

    public MyInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_info_window, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(marker.getTitle());
        TextView tv_snippet = view.findViewById(R.id.tv_snippet);
        tv_snippet.setText(marker.getSnippet());
        // A null or empty snippet hides its view with GONE, so the window shrinks to the title
        // alone.
        tv_snippet.setVisibility(TextUtils.isEmpty(marker.getSnippet()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
