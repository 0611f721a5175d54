package com.galbefen.vozee.data.bean;

import java.util.List;

/**
 * The countries the radio can show (getRadioCountry).
 */
public class RadioCountryBean {
    public List<RadioCountryBean1> data;

    public static class RadioCountryBean1 {
        public String country_code;
        public String countryname;
    }
}
