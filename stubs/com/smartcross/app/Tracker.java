/*
 * Stand-in for an analytics service: it writes each event to the log.
 */
package com.smartcross.app;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Tracker {

    public static void onEvent(Context context, String category, String action, HashMap<String, String> extras) {
        Log.i("Tracker", category + " " + action + " " + extras);
    }
}
