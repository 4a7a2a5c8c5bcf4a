/*
 * Stand-in for the AMap map SDK's marker image (see MapView).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    // Markers are not drawn here, so the image is not kept.
    BitmapDescriptor(Bitmap bitmap) {
    }
}
