/*
 * The main screen that the splash opens when it finishes; it adds nothing to CompatActivity.
 */
package com.valterio.neovpn;

import compat.CompatActivity;

public class MainActivity extends CompatActivity {
}
