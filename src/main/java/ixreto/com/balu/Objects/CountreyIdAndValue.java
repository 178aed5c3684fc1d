package ixreto.com.balu.Objects;

/**
 * One country from the server list: its id and its name.
 */
public class CountreyIdAndValue {
    private String id = "";
    private String value = "";

    public CountreyIdAndValue(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
