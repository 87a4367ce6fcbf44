/*
 * Holds one row from any of the puja, district or nearby-place replies; each screen fills only the
 * fields its reply carries and leaves the rest null or 0. Gson reads and writes the private fields
 * directly, so the JSON stored under a preference key carries every field set here, including
 * those with a setter but no getter. A key absent from that JSON comes back as null or 0. The list
 * screens fill it, and the dashboard reads it back from PREFS_PUJA_ITEM_VALUE.
 */
package com.draledex.elegant.app.modal;

/**
 * One puja, district or nearby place as the lists, the dashboard and the wish list hold it; Gson
 * writes it to the preferences and reads it back.
 */
public class DataModel {
    /**
     * Only ever set; Gson still writes it out with the other fields.
     */
    private int id;
    private String puja_id;
    private String puja_name;
    private String address;
    /**
     * The nearby list stores 0.0 when the reply's latitude or longitude is missing, null or empty,
     * so 0.0 here can mean unknown as well as a real coordinate.
     */
    private double latitude;
    private double longitude;
    /**
     * The dashboard shows r1 to r5 in this order in tvRating1 to tvRating5; they are kept as
     * strings, so a null or empty one is shown there as zero.
     */
    private String r1;
    private String r2;
    private String r3;
    private String r4;
    private String r5;
    private String district_id;
    private String district_title;
    private String zone_id;
    private String state_id;
    private String cluster_id;
    private String dstatus;
    private String location_id;
    private String location_name;
    /**
     * The nearby puja list sets "0" here, the same code it sends to the API as exp_id to ask for
     * pujas.
     */
    private String type;
    /**
     * Stored as text made from the computed distance, so comparing or sorting by it needs a parse
     * first.
     */
    private String distance;

    public void setId(int id) {
        this.id = id;
    }

    public String getPuja_id() {
        return puja_id;
    }

    public void setPuja_id(String puja_id) {
        this.puja_id = puja_id;
    }

    public String getPuja_name() {
        return puja_name;
    }

    public void setPuja_name(String puja_name) {
        this.puja_name = puja_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getR1() {
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    public String getR2() {
        return r2;
    }

    public void setR2(String r2) {
        this.r2 = r2;
    }

    public String getR3() {
        return r3;
    }

    public void setR3(String r3) {
        this.r3 = r3;
    }

    public String getR4() {
        return r4;
    }

    public void setR4(String r4) {
        this.r4 = r4;
    }

    public String getR5() {
        return r5;
    }

    public void setR5(String r5) {
        this.r5 = r5;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_title() {
        return district_title;
    }

    public void setDistrict_title(String district_title) {
        this.district_title = district_title;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setDstatus(String dstatus) {
        this.dstatus = dstatus;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
