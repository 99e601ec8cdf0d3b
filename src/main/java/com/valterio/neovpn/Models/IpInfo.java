/*
 * IP details read from a JSON object; optString turns missing fields into empty strings.
 */
package com.valterio.neovpn.Models;

import org.json.JSONObject;

public class IpInfo {
    public final String query;
    public final String country;

    public IpInfo(JSONObject json) {
        query = json.optString("query");
        country = json.optString("country");
    }
}
