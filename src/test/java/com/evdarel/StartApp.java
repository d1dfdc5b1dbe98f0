package com.evdarel;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app from HFDSplashActivity against the replacement
 * server and prints the screen it reached with the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = HFDAppDriver.start();
        System.out.println("Replacement server: " + HFDAppDriver.server().baseUrl());
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : HFDAppDriver.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
