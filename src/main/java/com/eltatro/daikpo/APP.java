/*
 * Stores the running Application in a static field when it is created, installs multidex support,
 * and exposes the instance through getInstance.
 */
package com.eltatro.daikpo;

import android.app.Application;

import androidx.multidex.MultiDex;

public class APP extends Application {
    public static APP myApp = null;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        MultiDex.install(this);
    }

    public static APP getInstance() {
        if (myApp == null) {
            myApp = new APP();
        }
        return myApp;
    }

}
