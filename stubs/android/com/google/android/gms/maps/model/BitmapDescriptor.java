// Stand-in for Google Maps' BitmapDescriptor (library not available without Google Play services):
// the marker image, described by its size.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
