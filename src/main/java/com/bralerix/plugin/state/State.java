package com.bralerix.plugin.state;

import android.content.Context;

/**
 * A state of the keyboard's setup, holding the keyboard's package. Each subclass acts on it.
 */
public abstract class State {

    protected String imePkgName;

    public State(String imePkgName) {
        this.imePkgName = imePkgName;
    }

    public abstract void action(Context context);
}
