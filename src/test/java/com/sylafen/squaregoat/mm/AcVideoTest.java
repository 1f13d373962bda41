/*
 * Runs AcVideo under Robolectric with the intent that CTResolver.showVideo builds. It then checks
 * which clip is loaded, the screen orientation, and how taps, completion and playback errors end
 * the activity. setUp loads the game's texts before the activity is created, and tearDown clears
 * the static flag that one test sets.
 */
package com.sylafen.squaregoat.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AcVideo as CTResolver.showVideo starts it; the video's end and errors come through the
 * listeners it gives its VideoView.
 */
@RunWith(RobolectricTestRunner.class)
public class AcVideoTest {
	private AcVideo activity;
	private VideoView videoView;

	@Before
	public void setUp() {
		// The game has loaded its texts before any video plays.
		Gdx.files = new Lwjgl3Files();
		LanguagesManager.getInstance(Utilities.DEFAULT_LANGUAGE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcVideo.class).putExtra("video", "gato");
		// setup() takes the activity through create, start and resume, so the video view and its
		// listeners are in place for each test.
		activity = Robolectric.buildActivity(AcVideo.class, intent).setup().get();
		videoView = (VideoView) activity.findViewById(R.id.videoView);
	}

	@After
	public void tearDown() {
		// Utilities.videoNotSupported is static, so the error test's true value would otherwise
		// carry into later tests.
		Utilities.videoNotSupported = false;
	}

	@Test
	public void playsTheNamedClipInSensorLandscape() {
		// The URI is built from the app package and the raw resource named by the intent's video
		// extra, here gato.
		assertEquals("android.resource://com.sylafen.squaregoat.mm/" + R.raw.gato,
				shadowOf(videoView).getVideoURIString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void firstTapShowsSkipAndSecondCloses() {
		// Taps go to the video's parent view: the first only shows the skip text, and the second
		// finishes the activity.
		View screen = (View) videoView.getParent();
		screen.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSkipVideo).getVisibility());
		assertFalse(activity.isFinishing());
		screen.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void completionCloses() {
		// The listener is taken from the shadow and called with a null player, which the
		// completion handler accepts.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playbackErrorMarksVideoNotSupported() {
		shadowOf(videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(Utilities.videoNotSupported);
		assertTrue(activity.isFinishing());
	}
}
