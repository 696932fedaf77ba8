/*
 * Stand-in for the Tencent map SDK's LocationSource (com.tencent.tencentmap.mapsdk.maps.LocationSource):
 * what feeds the map's my-location; the map activates it while my-location is on.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
