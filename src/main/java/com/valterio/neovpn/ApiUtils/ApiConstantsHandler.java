/*
 * Parses a JSON array of strings into a list. Text that is not such an array gives null instead of
 * an exception, and an empty array gives an empty list.
 */
package com.valterio.neovpn.ApiUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ApiConstantsHandler {
    public static List<String> parseDomains(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<String> domains = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                domains.add(array.getString(i));
            }
            return domains;
        } catch (JSONException e) {
            return null;
        }
    }
}
