package com.hg.infecctfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
