/*
 * Address holds a postal address as four mutable strings: province, city, county and detail. It is
 * built through the four-argument constructor or filled field by field through setters. toString
 * joins the four parts with separator strings from decode helpers. The static decodeText, decode
 * and xorDecrypt helpers do not touch any instance state.
 */
package com.obveto.submit.core.model;

import com.obveto.client.ValueControl;

public class Address {

    @Override
    public String toString() {
        // The parts are joined in the order province, city, county, detail, each followed by a
        // separator string. A null part shows up as the text "null" rather than causing an error.
        return ValueControl.decodeString("") + province + Address.decode("") + city + ValueControl.decodeString("") + county + Address.decode("") + detail + ValueControl.decodeString("");
    }

    public void setCity(String city) {
        this.city = city;
    }

    // XOR-decodes a string, walking from the end and alternating two keys
    public static String decodeText(String encodedStr) {
        int spareKey = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);
        int varLen = encodedStr.length();
        char[] data = new char[varLen];
        int key1 = 5 << 4 ^ (2 ^ 5) << 1;
        int key2 = 4 << 4 ^ (3 ^ 5) << 1;
        // The scheme matches the other decodeText methods, but the key pair differs. Index
        // length-1 gets key2, the next index down gets key1, and so on. A 3-character input uses
        // key2, key1, key2 from index 2 down to 0. XOR undoes itself, so running the output
        // through again gives back the input.
        int idx1 = varLen - 1;
        while (idx1 >= 0) {
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key2);
            idx1--;
            if (idx1 < 0) {
                break;
            }
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key1);
            idx1--;
        }
        String decodedStr = new String(data);
        return decodedStr;
    }

    public String getCounty() {
        return county;
    }


    public String getCity() {
        return city;
    }


    public void setProvince(String province) {
        this.province = province;
    }


    public String getProvince() {
        return province;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }


    public String getDetail() {
        return detail;
    }

    public void setCounty(String county) {
        this.county = county;
    }



    private String province;
    private String city;
    private String detail;
    private String county;

    /**
     * The constructor takes county before detail, even though the fields are declared with detail
     * first. Callers must pass arguments in this order.
     */
    public Address(String province,String city,String county,String detail) {
        this.province = province;
        this.city = city;
        this.county = county;
        this.detail = detail;
    }

    /**
     * decode returns its argument unchanged, with no processing.
     */
    public static String decode(String text) { return text; }

    /**
     * xorDecrypt also returns its argument unchanged, whatever its name suggests.
     */
    public static String xorDecrypt(String text) { return text; }
}
