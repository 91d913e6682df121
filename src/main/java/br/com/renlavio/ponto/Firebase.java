/*
 * Lazily creates one shared instance whose init turns on Firebase Analytics collection, but only
 * in the prod build flavor. It uses the application context taken from MobileApp.
 */
package br.com.renlavio.ponto;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import futura.android.application.br.MobileApp;

public class Firebase {
    private static Firebase sInstance;

    private Firebase() {
    }

    public void init() {
        if (!BuildConfig.FLAVOR.equals("prod")) return;
        initAnalytics();
    }

    private void initAnalytics() {
        FirebaseAnalytics.getInstance(getContext()).setAnalyticsCollectionEnabled(true);
    }

    private Context getContext() {
        return MobileApp.getInstance().getAppContext();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Firebase getInstance() {
        if (sInstance == null) {
            sInstance = new Firebase();
        }
        return sInstance;
    }
}
