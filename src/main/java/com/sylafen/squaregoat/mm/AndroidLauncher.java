/*
 * Registers the resolver, with the analytics helper attached, before initialize starts the game,
 * in the same order as DesktopLauncher.
 */
package com.sylafen.squaregoat.mm;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.sylafen.squaregoat.SquareGoat;

/**
 * Starts the game on Android with the MM platform resolver; analytics stops with the activity.
 */
public class AndroidLauncher extends AndroidApplication {
	private AnalitycsHelper aHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CTResolver resolver = new CTResolver(this);
		aHelper = new AnalitycsHelper(this);
		resolver.setAnalitycsHelper(aHelper);
		SquareGoat.setPlatformResolver(resolver);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new SquareGoat(), config);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// aHelper is assigned in onCreate, which Android runs before onStop, so it is set here.
		aHelper.stop();
	}
}
