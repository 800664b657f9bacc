/*
 * Gson model for the user's city in the profile: ids and names for city, county, province and
 * country, plus country and district codes. Only cityId is an int; every other id and code is a
 * string, so a missing key gives 0 for the city and null for the rest. LoginManager copies the
 * city name, city id, country name and country id into preferences.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class CityInfo {

    /**
     * The key is cityid with no underscore, while the name keys use underscores (city_desc).
     */
    @SerializedName("cityid")
    private int cityId;

    @SerializedName("city_desc")
    private String cityName;

    /**
     * countyid and countryid are separate keys that differ by one letter; countryId is the one
     * LoginManager stores as country_code.
     */
    @SerializedName("countyid")
    private String countyId;

    @SerializedName("county_desc")
    private String countyName;

    @SerializedName("countryid")
    private String countryId;

    @SerializedName("country_desc")
    private String countryName;

    @SerializedName("provinceid")
    private String provinceId;

    @SerializedName("province_desc")
    private String provinceName;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("district_code")
    private String districtCode;

    @SerializedName("canonical_country_code")
    private String canonicalCountryCode;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getCanonicalCountryCode() {
        return canonicalCountryCode;
    }

    /**
     * Prints every field, with the string ones in quotes, for logging.
     */
    @Override
    public String toString() {
        return "CityInfo{" +
               "cityId=" + cityId +
               ", cityName='" + cityName + '\'' +
               ", countyId='" + countyId + '\'' +
               ", countyName='" + countyName + '\'' +
               ", countryId='" + countryId + '\'' +
               ", countryName='" + countryName + '\'' +
               ", provinceId='" + provinceId + '\'' +
               ", provinceName='" + provinceName + '\'' +
               ", countryCode='" + countryCode + '\'' +
               ", districtCode='" + districtCode + '\'' +
               ", canonicalCountryCode='" + canonicalCountryCode + '\'' +
               '}';
    }
}
