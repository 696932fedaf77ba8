/*
 * Stand-in for the Tencent map SDK's map (com.tencent.tencentmap.mapsdk.maps.TencentMap), which draws
 * nothing: it keeps the markers it is given. A marker's info window, built by the
 * InfoWindowAdapter, is shown on the MapView, one at a time, and rebuilt when that marker's title or
 * snippet changes. With my-location on, the location source is active.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private boolean mMyLocationEnabled;
    private LocationSource mLocationSource;

    /** Takes the locations the source reports; there is no my-location dot to move. */
    private final LocationSource.OnLocationChangedListener mLocationListener = location -> {
    };

    TencentMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public void clearAllOverlays() {
        mMarkers.clear();
        mInfoWindowMarker = null;
        mMapView.setInfoWindow(null);
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setBuilding3dEffectEnable(boolean enable) {
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** Set before my-location is turned on. */
    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) return;
        mMyLocationEnabled = enabled;
        if (mLocationSource == null) return;
        if (enabled) {
            mLocationSource.activate(mLocationListener);
        } else {
            mLocationSource.deactivate();
        }
    }

    /** Called by Marker.showInfoWindow. */
    public void showInfoWindow(Marker marker) {
        if (!mMarkers.contains(marker) || mInfoWindowAdapter == null) return;
        mInfoWindowMarker = marker;
        mMapView.setInfoWindow(mInfoWindowAdapter.getInfoWindow(marker));
    }

    /** Called by Marker when its title or snippet changes. */
    public void refreshInfoWindow(Marker marker) {
        if (marker == mInfoWindowMarker) showInfoWindow(marker);
    }
}
