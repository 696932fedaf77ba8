/*
 * Shows one place on a map from the extras. isFrom picks the title and the marker icon, and
 * location and address fill the two text lines and the marker title. lat and lon position the
 * marker and centre the camera. The MapView is told of each resume, pause and destroy of the
 * activity.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalriza.common.base.BaseActivity;
import com.prirovik.jiedatuochedriver.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

/**
 * One place of an order on the map: its name and address, and a marker at its lon/lat (the start
 * icon for the loading point when isFrom, else the end icon).
 */
public class MapActivity extends BaseActivity {

    MapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // Without this extra the screen treats the place as the loading point.
        boolean isFrom = extras.getBoolean("isFrom", true);
        mTitleBar.getCenterTextView().setText(isFrom ? "装车点" : "目的地");
        ((TextView) findViewById(R.id.tv_name)).setText(extras.getString("location", ""));
        ((TextView) findViewById(R.id.tv_address)).setText(extras.getString("address", ""));
        mapView = findViewById(R.id.mapView);
        // lat and lon come as strings; both must be present and numeric, or parsing throws while
        // the screen opens.
        LatLng latLng = new LatLng(Double.parseDouble(extras.getString("lat")), Double.parseDouble(extras.getString("lon")));
        mapView.getMap().addMarker(new MarkerOptions(latLng).title(extras.getString("location", ""))
                .icon(BitmapDescriptorFactory.fromResource(isFrom ? R.mipmap.ic_qidian : R.mipmap.ic_zhongdian)));
        // newLatLng only moves the centre, leaving the zoom as it was.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
