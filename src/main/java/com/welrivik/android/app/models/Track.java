/*
 * Stored track record holding a name, a city and five geographic points, start left, start right,
 * end left, end right and center, each kept as a pair of latitude and longitude doubles. Like
 * Session it converts to and from JSON with Gson. Getters and setters expose each coordinate on
 * its own, and one getter per point combines its pair into a new android.location.Location.
 */
package com.welrivik.android.app.models;

import android.location.Location;

import com.google.gson.Gson;
import com.orm.SugarRecord;

public class Track extends SugarRecord {

    public String name;
    public String city;

    /**
     * Coordinates are in degrees, the unit Location.setLatitude and setLongitude take.
     */
    public double startLeftLat;
    public double startLeftLong;

    public double startRightLat;
    public double startRightLong;

    public double endLeftLat;
    public double endLeftLong;

    public double endRightLat;
    public double endRightLong;

    public double centerLat;
    public double centerLong;


    public Track() {
        super();
    }

    /**
     * Arguments go latitude then longitude for each point, in the order start left, start right,
     * end left, end right, center; a swapped pair still compiles because every coordinate is a
     * double.
     */
    public Track(String name, String city, double startLeftLat, double startLeftLong, double startRightLat, double startRightLong, double endLeftLat, double endLeftLong, double endRightLat, double endRightLong, double centerLat, double centerLong) {
        super();
        this.name = name;
        this.city = city;
        this.startLeftLat = startLeftLat;
        this.startLeftLong = startLeftLong;
        this.startRightLat = startRightLat;
        this.startRightLong = startRightLong;
        this.endLeftLat = endLeftLat;
        this.endLeftLong = endLeftLong;
        this.endRightLat = endRightLat;
        this.endRightLong = endRightLong;
        this.centerLat = centerLat;
        this.centerLong = centerLong;
    }

    /**
     * Each call creates a new Gson instance, as in Session.fromJson.
     */
    public static Track fromJson(String json) {
        return new Gson().fromJson(json, Track.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }


    /* GETTERS/SETTERS */

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new Location on each call, so changing the returned object does not change the
     * track; only latitude and longitude are set on it.
     */
    public Location getStartLeft() {
        Location location = new Location("");
        location.setLatitude(startLeftLat);
        location.setLongitude(startLeftLong);
        return location;
    }

    public double getStartLeftLat() {
        return startLeftLat;
    }

    /**
     * Setters change only the field in memory; the stored row changes when the record is saved
     * through SugarRecord.
     */
    public void setStartLeftLat(double startLeftLat) {
        this.startLeftLat = startLeftLat;
    }

    public double getStartLeftLong() {
        return startLeftLong;
    }

    public void setStartLeftLong(double startLeftLong) {
        this.startLeftLong = startLeftLong;
    }

    /**
     * Same construction as getStartLeft, from the start right pair.
     */
    public Location getStartRight() {
        Location location = new Location("");
        location.setLatitude(startRightLat);
        location.setLongitude(startRightLong);
        return location;
    }

    public double getStartRightLat() {
        return startRightLat;
    }

    public void setStartRightLat(double startRightLat) {
        this.startRightLat = startRightLat;
    }

    public double getStartRightLong() {
        return startRightLong;
    }

    public void setStartRightLong(double startRightLong) {
        this.startRightLong = startRightLong;
    }

    /**
     * Same construction as getStartLeft, from the end left pair.
     */
    public Location getEndLeft() {
        Location location = new Location("");
        location.setLatitude(endLeftLat);
        location.setLongitude(endLeftLong);
        return location;
    }

    public double getEndLeftLat() {
        return endLeftLat;
    }

    public void setEndLeftLat(double endLeftLat) {
        this.endLeftLat = endLeftLat;
    }

    public double getEndLeftLong() {
        return endLeftLong;
    }

    public void setEndLeftLong(double endLeftLong) {
        this.endLeftLong = endLeftLong;
    }

    /**
     * Same construction as getStartLeft, from the end right pair.
     */
    public Location getEndRight() {
        Location location = new Location("");
        location.setLatitude(endRightLat);
        location.setLongitude(endRightLong);
        return location;
    }

    public double getEndRightLat() {
        return endRightLat;
    }

    public void setEndRightLat(double endRightLat) {
        this.endRightLat = endRightLat;
    }

    public double getEndRightLong() {
        return endRightLong;
    }

    public void setEndRightLong(double endRightLong) {
        this.endRightLong = endRightLong;
    }

    /**
     * Same construction as the other point getters, from the center pair.
     */
    public Location getCenter() {
        Location location = new Location("");
        location.setLatitude(centerLat);
        location.setLongitude(centerLong);
        return location;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public double getCenterLong() {
        return centerLong;
    }

    public void setCenterLong(double centerLong) {
        this.centerLong = centerLong;
    }

    public void setName(String name) {
        this.name = name;
    }


}
