/*
 * Holds two country constants, each keyed by an abbreviation string.
 */
package com.velravik.sdk.platform.constant.cloud;

public enum Country {
    CHINA("CN"),
    USA("EN");

    public String country;

    Country(String country) {
        this.country = country;
    }

    /**
     * Returns CHINA only for an exact "CN"; "EN", "US", null or any other string all give USA, so
     * this never returns null.
     */
    public static Country getCountry(String country) {
        if (CHINA.getAbbr().equals(country)) {
            return CHINA;
        }else if(USA.getAbbr().equals(country) || "US".equals(country)){
            return USA;
        } else {
            return USA;
        }
    }

    public String getAbbr() {
        return country;
    }
}
