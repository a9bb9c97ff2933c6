// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;

/**
 * A scene camera: a WGS84 location with altitude, a heading (degrees clockwise from north), a pitch (0 looks straight
 * down, 90 at the horizon) and a roll. Positions around a target are found along the geodesic.
 */
public class Camera {
    private final Point location;
    private final double heading;
    private final double pitch;
    private final double roll;

    public Camera(Point location, double heading, double pitch, double roll) {
        this.location = geographic(location);
        this.heading = normalize(heading);
        this.pitch = pitch;
        this.roll = roll;
    }

    public Camera(double latitude, double longitude, double altitude, double heading, double pitch, double roll) {
        this(new Point(longitude, latitude, altitude, SpatialReference.create(4326)), heading, pitch, roll);
    }

    /** A camera looking at a point from the given distance. */
    public Camera(Point lookAtPoint, double distance, double heading, double pitch, double roll) {
        Point target = geographic(lookAtPoint);
        double horizontal = distance * Math.sin(Math.toRadians(pitch));
        double vertical = distance * Math.cos(Math.toRadians(pitch));
        GeodesicData d = Geodesic.WGS84.Direct(target.getY(), target.getX(), heading + 180, horizontal);
        double z = (Double.isNaN(target.getZ()) ? 0 : target.getZ()) + vertical;
        this.location = new Point(d.lon2, d.lat2, z, SpatialReference.create(4326));
        this.heading = normalize(heading);
        this.pitch = pitch;
        this.roll = roll;
    }

    private static Point geographic(Point p) {
        if (p.getSpatialReference() == null || p.getSpatialReference().isGeographic()) return p;
        Point g = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
        return g == null ? p : g;
    }

    private static double normalize(double heading) {
        double h = heading % 360;
        return h < 0 ? h + 360 : h;
    }

    public Point getLocation() {
        return location;
    }

    public double getHeading() {
        return heading;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public Camera moveTo(Point location) {
        return new Camera(location, heading, pitch, roll);
    }

    /** This camera orbited around a target: heading, pitch and roll changed, distance to the target kept. */
    public Camera rotateAround(Point targetPoint, double deltaHeading, double deltaPitch, double deltaRoll) {
        Point target = geographic(targetPoint);
        double horizontal = Geodesic.WGS84.Inverse(target.getY(), target.getX(), location.getY(), location.getX()).s12;
        double vertical = (Double.isNaN(location.getZ()) ? 0 : location.getZ()) - (Double.isNaN(target.getZ()) ? 0 : target.getZ());
        double distance = Math.hypot(horizontal, vertical);
        double newPitch = Math.max(0, Math.min(180, pitch + deltaPitch));
        return new Camera(target, distance, heading + deltaHeading, newPitch, roll + deltaRoll);
    }

    public Camera elevate(double deltaAltitude) {
        double z = Double.isNaN(location.getZ()) ? 0 : location.getZ();
        return new Camera(new Point(location.getX(), location.getY(), z + deltaAltitude, location.getSpatialReference()), heading, pitch, roll);
    }

    @Override
    public String toString() {
        return "Camera{" + location + ", heading=" + heading + ", pitch=" + pitch + ", roll=" + roll + "}";
    }
}
