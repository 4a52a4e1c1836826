package com.calvato.fortunecookiek.main;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
