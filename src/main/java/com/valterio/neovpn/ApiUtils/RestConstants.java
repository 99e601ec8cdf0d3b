/*
 * Holds the backend base URL. setDomain changes only the pending domain, and restUrl takes the new
 * value only after refresh is called.
 */
package com.valterio.neovpn.ApiUtils;

public class RestConstants {
    private static String domain = "https://api.backend.example/";
    public static String restUrl = domain;
    public static String urlDetails;

    public static void setDomain(String url) {
        domain = url;
    }

    public static void refresh() {
        restUrl = domain;
    }

    public static String setRestURL(String url, String key) {
        return url + "config?key=" + key;
    }
}
