package com.obveto.submit.core.model;

import com.obveto.client.StringUtils2;
import com.obveto.client.TagSelector;

/**
 * Physical address model
 *
 */
public class Address {
    private String province;
    private String city;
    private String county;
    private String detail;

    /**
     * Get a complete address string
     */
    @Override
    public String toString() {
        return new StringBuilder(StringUtils2.xorDecode("")).append(province).append(TagSelector.decodeString("")).append(city).append(StringUtils2.xorDecode("")).append(county).append(TagSelector.decodeString("")).append(detail).append(StringUtils2.xorDecode("")).toString();
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCounty() {
        return county;
    }

    public String getProvince() {
        return province;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Address constructor
     */
    public Address(String province, String city, String county, String detail) {
        super();
        this.province = province;
        this.city = city;
        this.county = county;
        this.detail = detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
