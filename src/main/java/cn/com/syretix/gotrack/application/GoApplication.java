package cn.com.syretix.gotrack.application;

import android.content.Context;

/**
 * Holds the application context for the gotrack screens and helpers; the JianRong host sets it
 * when it starts.
 */
public class GoApplication {

    public static Context context;

    /**
     * Returns null until something has assigned context.
     */
    public static Context getContext() {
        return context;
    }
}
