package com.hg.infecct;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
