package com.quanotix.wyt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
