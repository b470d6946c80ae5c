package com.rentedex.cmp.entity;

/**
 * A city the location screen can search in: its name, codes and centre.
 */
public class LocationBean {
    private String city;
    private String cityCode;
    /**
     * The codes are text, so leading zeros survive.
     */
    private String adCode;
    /**
     * Unset coordinates stay 0.0 and cannot be told apart from a real 0,0.
     */
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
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
}
