/*
 * Computes the great-circle distance in meters between two points with the haversine formula, on a
 * sphere of radius R = 6378137 m.
 */
package com.ku0571.hdhx.util;

public class GeoUtils {

    private static double toRadians(double angle) {
        return Math.PI * angle / 180.0d;
    }

    /**
     * Arguments are in degrees, with longitude before latitude for each point.
     */
    public static double distance(double myLongitude, double myLatitude, double targetLongitude, double targetLatitude) {
        double R = 6378137;
        double rad_latitude = toRadians(myLatitude);
        double rad_latitude2 = toRadians(targetLatitude);
        double v = rad_latitude - rad_latitude2;
        double v2 = toRadians(myLongitude) - toRadians(targetLongitude);
        // v3 is the haversine term and v4 = 2·asin(√v3) is the central angle in radians;
        // multiplying by R gives the arc length.
        double v3 = Math.pow(Math.sin(v / 2), 2) + Math.cos(rad_latitude) * Math.cos(rad_latitude2) * Math.pow(Math.sin(v2 / 2), 2);
        double v4 = 2 * Math.asin(Math.sqrt(v3));
        double distance = v4 * R;
        return Math.round(distance * 10000d)/10000;
    }
}
