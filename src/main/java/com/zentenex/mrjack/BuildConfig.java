package com.zentenex.mrjack;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
