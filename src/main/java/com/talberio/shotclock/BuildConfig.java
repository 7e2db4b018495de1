package com.talberio.shotclock;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
