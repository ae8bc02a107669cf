package com.quararia.mobile.hplatform.home.fragment.bean;

/**
 * One month of the alarm tree: month and year as unpadded numbers, e.g. "3" and "2024".
 */
public class monthYear {
    private String month;
    private String year;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
