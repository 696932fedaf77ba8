/*
 * Stand-in for the Tencent map SDK's map (com.tencent.tencentmap.mapsdk.maps.TencentMap): keeps the
 * markers, polylines, camera, settings and location source it is given. A marker's info window is
 * built by the InfoWindowAdapter (getInfoWindow, else getInfoContents, else a plain title/snippet
 * text) and shown on the MapView, one at a time; it is rebuilt when that marker's title or snippet
 * changes. With my-location on, the location source is activated and the map keeps the last
 * location it reports.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private CameraUpdate mCamera;
    private MyLocationStyle mMyLocationStyle;
    private boolean mBuilding3dEffect = true;
    private boolean mMyLocationEnabled;
    private LocationSource mLocationSource;
    private Location mMyLocation;

    private final LocationSource.OnLocationChangedListener mLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
        }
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
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void clearAllOverlays() {
        mMarkers.clear();
        mPolylines.clear();
        mInfoWindowMarker = null;
        mMapView.setInfoWindow(null);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setBuilding3dEffectEnable(boolean enable) {
        mBuilding3dEffect = enable;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (mMyLocationEnabled && mLocationSource != null) mLocationSource.deactivate();
        mLocationSource = source;
        if (mMyLocationEnabled && source != null) source.activate(mLocationListener);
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
        if (!mMarkers.contains(marker)) return;
        View view = null;
        if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = mInfoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            TextView text = new TextView(mMapView.getContext());
            text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = text;
        }
        mInfoWindowMarker = marker;
        mMapView.setInfoWindow(view);
    }

    /** Called by Marker when its title or snippet changes. */
    public void refreshInfoWindow(Marker marker) {
        if (marker == mInfoWindowMarker) showInfoWindow(marker);
    }
}
