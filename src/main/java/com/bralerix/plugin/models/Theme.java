package com.bralerix.plugin.models;

/**
 * A recommended theme: its package and the URL of its icon.
 */
public class Theme {
    public String packageName;
    public String icon;
}
