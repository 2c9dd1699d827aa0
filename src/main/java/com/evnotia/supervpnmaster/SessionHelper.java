/*
 * clearSession only sets leaveScreen; InterstitialConfig.showAd clears it and finishes its
 * activity.
 */
package com.evnotia.supervpnmaster;

/**
 * Back handlers arm this before InterstitialConfig.showAd, which then finishes the screen.
 */
public class SessionHelper {

    public static boolean leaveScreen;

    public static void clearSession() {
        leaveScreen = true;
    }
}
