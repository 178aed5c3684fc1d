/*
 * Holds one saved search filter as plain values. The constructor takes every field at once, and
 * country is the one field that can be replaced afterwards.
 */
package ixreto.com.balu.Objects;

/**
 * One row of the saved search filter. find and lang are the arrays Sqlite_DataBase rebuilt from
 * their stored strings.
 */
public class UserFilter {
    private String gender;
    private String min_age;
    private String max_Age;
    private String country;
    private String longitude;
    private String latitude;
    private String[] find;
    private String[] lang;

    public UserFilter(String gender, String min_age, String max_Age, String country, String longitude, String latitude,
                      String[] find, String[] lang) {
        this.gender = gender;
        this.min_age = min_age;
        this.max_Age = max_Age;
        this.country = country;
        this.longitude = longitude;
        this.latitude = latitude;
        // The arrays are kept by reference, so getFind and getLang return the very arrays passed
        // in, and a change made through one holder shows in the other.
        this.find = find;
        this.lang = lang;
    }

    public String getGender() {
        return gender;
    }

    public String getMin_age() {
        return min_age;
    }

    public String getMax_Age() {
        return max_Age;
    }

    public String getCountry() {
        return country;
    }

    /**
     * This is the only setter, so country is the sole field that can change after construction.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String[] getFind() {
        return find;
    }

    public String[] getLang() {
        return lang;
    }
}
