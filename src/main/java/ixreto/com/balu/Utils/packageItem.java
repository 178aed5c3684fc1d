package ixreto.com.balu.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One special-offer credit pack from the special offers answer. name is the store product id, price
 * the cost in dollars and credit the number of credits. An absent key leaves that field as "".
 */
public class packageItem {
    private String name = "";
    private String price = "";
    private String credit = "";

    public packageItem(JSONObject item) throws JSONException {
        if (item.has("name"))
            name = item.getString("name");

        if (item.has("price"))
            price = item.getString("price");

        if (item.has("credit"))
            credit = item.getString("credit");
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCredit() {
        return credit;
    }
}
