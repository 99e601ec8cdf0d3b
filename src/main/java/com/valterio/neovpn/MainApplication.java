/*
 * Application class holding static references to the current and the last CompatActivity.
 */
package com.valterio.neovpn;

import android.app.Application;

import compat.CompatActivity;

public class MainApplication extends Application {
    public static CompatActivity currentActivity;
    public static CompatActivity lastActivity;
}
