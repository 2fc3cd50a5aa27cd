/*
 * Mutable point holding latitude and longitude in degrees as doubles. The constructor sets both
 * values, and each getter or setter reads or replaces one of them.
 */
package com.talvonex.agent.db.model;

/**
 * A map point: latitude and longitude in degrees.
 */
public class Gps {

    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }
}
