/*
 * Launcher activity that puts SplashScreenFragment into the window's content area the first time
 * it is created, and leaves a restored fragment in place when it is recreated.
 */
package com.meta.movio.splashscreen.view;

import android.os.Bundle;

import roboguice.activity.RoboFragmentActivity;

/**
 * Launcher activity: only hosts SplashScreenFragment. It is a Robo activity because the splash
 * shows AlertDialogFragment, a RoboDialogFragment.
 */
public class SplashScreenActivity extends RoboFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must run first, because the support fragment manager restores saved
        // fragments during it.
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment already added.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SplashScreenFragment())
                    .commit();
    }
}
