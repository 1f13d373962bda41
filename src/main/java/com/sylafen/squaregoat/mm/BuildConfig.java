package com.sylafen.squaregoat.mm;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
