/*
 * Builds a bare Robolectric activity, joins a CTResolver to an AnalitycsHelper on it, and calls
 * each resolver service. Each test checks what reaches Android or the callback. A video request
 * shows up as a started intent, and purchases and ads answer through their callbacks before the
 * call returns. Events land in the helper's tracker, and connectivity follows the shadowed
 * ConnectivityManager.
 */
package com.sylafen.squaregoat.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.Iap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

/**
 * The resolver and analytics helper joined as AndroidLauncher joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class CTResolverTest {
	private Activity activity;
	private CTResolver resolver;
	private AnalitycsHelper aHelper;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		resolver = new CTResolver(activity);
		aHelper = new AnalitycsHelper(activity);
		// The helper is set before any test runs, so logEvent has a tracker to send to.
		resolver.setAnalitycsHelper(aHelper);
	}

	@Test
	public void showVideoStartsAcVideoWithTheName() {
		resolver.showVideo("canguro");
		// Robolectric records started intents instead of launching them; the next one is the
		// AcVideo request.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AcVideo.class.getName(), started.getComponent().getClassName());
		assertEquals("canguro", started.getStringExtra("video"));
	}

	@Test
	public void inappBuyAnswersUnpaid() {
		// The array lets the callback write its answer. It stays null if completed is never
		// called, so the check below also shows the callback ran before inappBuy returned.
		final Boolean[] paid = new Boolean[1];
		resolver.inappBuy(Iap.IapData.SKU_REMOVEADS, new Iap.onFinishedInappPurchase() {
			public void completed(boolean b) {
				paid[0] = b;
			}
		});
		assertEquals(Boolean.FALSE, paid[0]);
	}

	@Test
	public void adShowCallsBackAtOnce() {
		// Likewise, done stays false unless completed runs synchronously inside adShow.
		final boolean[] done = new boolean[1];
		resolver.adShow(new AdsHelper.onFinishedShowAd() {
			public void completed() {
				done[0] = true;
			}
		});
		assertTrue(done[0]);
	}

	@Test
	public void logEventReachesTheTracker() {
		resolver.logEvent(new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON, "1-1-1", null));
		// sent keeps each hit as a map of fields; the first one is this event.
		Map<String, String> hit = aHelper.tracker.sent.get(0);
		// &ec, &ea and &el are the Analytics hit keys for event category, action and label.
		assertEquals("Hints", hit.get("&ec"));
		assertEquals(EventoAnalitycs.PRESS_BUTTON, hit.get("&ea"));
		assertEquals("1-1-1", hit.get("&el"));
	}

	@Test
	public void isConnectionAvalaibleFollowsTheNetwork() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Three cases: no active network, a Wi-Fi network that is available but disconnected, and
		// a connected one; only the last counts as a connection.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(resolver.isConnectionAvalaible());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(resolver.isConnectionAvalaible());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(resolver.isConnectionAvalaible());
	}
}
