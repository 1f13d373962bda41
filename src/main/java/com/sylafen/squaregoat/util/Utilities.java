/*
 * Static helpers used across the game: Box2D-to-world conversion constants, angle snapping for
 * bodies, small Vector2 operations used by the rope code, HSV-based colour lightening, screen
 * capture from the GL framebuffer, and font rescaling for labels and buttons. Other methods wrap
 * platform services: debug logging, a connection check that can show a popup, input multiplexer
 * setup, audio file extensions by platform, and recording an in-app purchase. Shared mutable state
 * lives in static fields: numSteps behind a setter and getter, the last connection popup, BOX_STEP
 * and videoNotSupported. getScreenshot reads straight from the current framebuffer through Gdx.gl,
 * so it has to run where that GL context is current.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.interfaces.Popup;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Utilities {

	/**
	 * Reciprocal pair: Box2D positions times BOX_TO_WORLD (50) give world units, as VRope does,
	 * and world values times WORLD_TO_BOX (0.02) go back, so 1 box unit equals 50 world units.
	 */
	public static final float WORLD_TO_BOX = 0.02f;
	public static final float BOX_TO_WORLD = 50f;
	/**
	 * Not final, so any code can change it at run time and every reader sees the latest value.
	 */
	public static float BOX_STEP = 0.022222223f;	// 1/45
	/**
	 * Degrees per radian (180/π): a body angle in radians times this gives degrees, e.g. π/2 → 90.
	 */
	public static final float PI180 = 57.29578f;

	public static final int NUM_MUNDOS = 5;

	public static final int NUM_SUBMUNDOS = 8;
	public static final int NUM_NIVELES = 12;
	public static final int NUM_NIVELES_DESAFIO = 30;
	public static final int NUM_MUERTES_DESAFIO = 30;

	public static final String VIDEO_INICIAL = "video";
	public static final String VIDEO_CANGURO = "canguro";
	public static final String VIDEO_AGUILA = "aguila";
	public static final String VIDEO_GATO = "gato";
	public static final String VIDEO_CONEJO = "conejo";

	public static boolean videoNotSupported = false;

	/**
	 * Returns false when the angle is within 3 degrees of 0, 90, 180, 270 or 360 and true
	 * otherwise; e.g. -1.5708 rad → -90° → wrapped to 270 → false, while 0.5 rad → 28.6° → true.
	 */
	public static boolean hasToRotate(float angleBody) {
		float angle = angleBody * PI180;

		// Only negative angles are wrapped, by adding whole turns until non-negative; values of
		// 360 or more are left as they are.
		while (angle < 0){
			angle += 360;
		}

		float errorMargin = 3f;
		return (!(Math.abs(angle - 90) < errorMargin) && !( Math.abs(angle - 180) < errorMargin) &&
				!(Math.abs(angle - 270) < errorMargin) &&
				!(Math.abs(angle - 360) < errorMargin)
				&& !(Math.abs(angle) < errorMargin)
		);
	}


	/**
	 * Locale codes in a fixed order, filled once by the static block below; DEFAULT_LANGUAGE
	 * equals the first entry.
	 */
	public static final Array<String> aLanguages = new Array<String>();
	public static final String DEFAULT_LANGUAGE = "en_UK";
	static{
		aLanguages.add("en_UK");
		aLanguages.add("es_ES");
		aLanguages.add("ja_JP");
		aLanguages.add("de_DE");
		aLanguages.add("pt_BR");
		aLanguages.add("zn_CN");
		aLanguages.add("fr_FR");
		aLanguages.add("ru_RU");
		aLanguages.add("it_IT");
		aLanguages.add("ko_KR");
	}

	//RAD -> IMAGE

	public static float angleRotate(float angleBody){
		// Snaps a body angle to the nearest quarter turn, returned in radians: 2.0 rad → 114.6°
		// falls in (45, 135) → π/2; 5.0 rad → 286.5° → 3π/2; anything over 315°, including a full
		// turn or more, gives 0.
		float angle = angleBody * PI180;

		while (angle < 0){
			angle += 360;
		}

		// exact boundary angles (45, 135, ...) keep the original value
		float rotation = angleBody;

		if(angle > 45 && angle < 135){
			rotation = 1.5707963f;
		}else if(angle > 135 && angle < 225){
			rotation = 3.1415925f;
		}else if(angle > 225 && angle < 315){
			rotation = 4.712389f;
		}else if(angle > 315 || angle < 45){
			rotation = 0;
		}
		return rotation;
	}
	/**
	 * Returns a new vector vecA - vecB and leaves both arguments untouched, unlike libGDX's
	 * in-place Vector2.sub.
	 */
	public static Vector2 mySub(Vector2 vecA, Vector2 vecB){
		float x = vecA.x - vecB.x;
		float y = vecA.y - vecB.y;
		return new Vector2(x, y);
	};
	public static Vector2 add(Vector2 vecA, Vector2 vecB){
		return new Vector2(vecA.x + vecB.x, vecA.y + vecB.y);
	};
	/**
	 * Divides each component by the length from getLength; a zero-length vector gives NaN
	 * components from the 0/0 float division.
	 */
	public static Vector2 normalize(Vector2 vector){
		return new Vector2(vector.x / getLength(vector), vector.y / getLength(vector));
	};
	private static float getLength(Vector2 vector){
		return (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y);
	}
	/**
	 * Example: π/2 → 90; CC_DEGREES_TO_RADIANS below is its inverse.
	 */
	public static float CC_RADIANS_TO_DEGREES(float rad){
		return (rad / MathUtils.PI * 180);
	};
	public static float CC_DEGREES_TO_RADIANS(float ang){
		return (ang / 180 * MathUtils.PI);
	}


	/**
	 * Use this method for adjust image intense
	 * @param rgb int[]{R, G, B}
	 * @param intense 0 to 1:	if 1 the same, 0 white
	 * @return the adjusted int[]{R, G, B}
     */
	public static int[] RGBIntense(int[] rgb, float intense){
		// An intense above 1 clamps the blend factor to 0 (no change); the factor pulls saturation
		// toward 0 and value toward 1 in proportion. Example {255,0,0} at 0.5: HSV (0°,1,1) → h 0,
		// s 0.5, v 1 → hsvToRgb gives {255,127,127}.
		float intenseReally = 1 - intense;
		if(intenseReally < 0)
			intenseReally = 0;

		float[] hsbvals = rgb2hsv(rgb[0], rgb[1], rgb[2]);
		// rgb2hsv returns hue in degrees but hsvToRgb expects a fraction of a turn, so 240°
		// becomes 0.667.
		hsbvals[0] /= 360;
		hsbvals[1] -= hsbvals[1] * intenseReally;
		hsbvals[2] += (1 - hsbvals[2]) * intenseReally;

		return hsvToRgb(hsbvals[0], hsbvals[1], hsbvals[2]);
	}

	/**
	 * Expects channels 0 to 255 and returns {hue in degrees in [0,360), saturation 0..1, value
	 * 0..1}; a channel out of range returns {0,0,0}.
	 */
	public static float[] rgb2hsv(float r,float g,float b) {

		float[] HSV = new float[3];

		float themin,themax,delta;
		float R,G,B;

		if ((r < 0) || (g < 0) || (b < 0) || (r > 255) ||(g > 255) ||(b > 255))
			return HSV; // Input is not in the range 0 to 255

		R = r/255f;
		G = g/255f;
		B = b/255f;

		themin = Math.min(R,Math.min(G,B));
		themax = Math.max(R,Math.max(G,B));
		if(themin == themax){ // achromatic color: hue and saturation are 0 by convention
			HSV[0] = 0;
			HSV[1] = 0;
			HSV[2] = themin;
			return HSV;
		}
		delta = themax-themin;
		float H, S, V;
		// H starts as a sector number in [0,6) before scaling: pure blue (0,0,1) takes this branch
		// because R is tested first, giving 3 - (0-1)/1 = 4 → 240°, while pure red (1,0,0) takes
		// the B branch and gives 0°.
		if(R == themin)
			H = 3 - (G- B)/delta; // Between yellow & magenta
		else if(B == themin)
			H = 1 - (R- G)/delta; // Between cyan & yellow
		else
			H = 5 - (B- R)/delta; // Between magenta & cyan

		H *= 60; // Convert to degrees
		S = delta/themax; // The saturation value

		V = themax;

		HSV[0] = H;
		HSV[1] = S;
		HSV[2] = V;
		return HSV;
	}

	/**
	 * Takes h as a fraction of a turn in [0,1) and s, v in 0..1, returning channels 0..255
	 * truncated by the int casts; an h of 1.0 or more lands in sector 6 and reaches the throwing
	 * default.
	 */
	public static int[] hsvToRgb(float h,float s,float v){
		int i;
		float f, p, q, t;
		int r, g, b;

		float v2 = v * 255;

		// Each sector spans 60°; p, q and t are the low, falling and rising channel values inside
		// it, and the switch assigns them to r, g, b by sector.
		i = (int)(6 * h); // sector 0 to 5
		f = 6 * h - i; // fractional part of h
		p = (1 - s) * v2;
		q = (1 - s*f) * v2;
		t = (1 - s*(1-f)) * v2;

		switch( i ) {
			case 0:
				r = (int)v2;
				g = (int)t;
				b = (int)p;
				return new int[]{r, g, b};
			case 1:
				r = (int)q;
				g = (int)v2;
				b = (int)p;
				return new int[]{r, g, b};
			case 2:
				r = (int)p;
				g = (int)v2;
				b = (int)t;
				return new int[]{r, g, b};
			case 3:
				r = (int)p;
				g = (int)q;
				b = (int)v2;
				return new int[]{r, g, b};
			case 4:
				r = (int)t;
				g = (int)p;
				b = (int)v2;
				return new int[]{r, g, b};
			case 5:
				r = (int)v2;
				g = (int)p;
				b = (int)q;
				return new int[]{r, g, b};
			default:
				throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + h + ", " + s + ", " + v2);
		}
	}

	/**
	 * Truncates each coordinate toward zero with int casts and always flips rows so the top row
	 * comes first.
	 */
	public static Pixmap getScreenshot(float initX, float initY, float width, float height ){
		return getScreenshot((int) initX, (int) initY, (int)width, (int)height, true);
	}

	public static void saveScreenshot(FileHandle file, Pixmap pixmap){
		PixmapIO.writePNG(file, pixmap);
	}

	/**
	 * Builds a second BitmapFont from the same font file and texture region and scales only that
	 * copy, so other widgets sharing the original font keep their size; the fresh LabelStyle
	 * carries over the colour and background.
	 */
	public static void scaleActor(Label label, float scale){
		BitmapFont originalFont = label.getStyle().font;
		BitmapFont.BitmapFontData fontPopupReducedData = new BitmapFont.BitmapFontData(originalFont.getData().getFontFile(), false);
		BitmapFont fontPopupReducedMain = new BitmapFont(fontPopupReducedData, originalFont.getRegion(), originalFont.usesIntegerPositions() );
		fontPopupReducedMain.getData().setScale(scale);
		Label.LabelStyle styleNew = new Label.LabelStyle();
		styleNew.font = fontPopupReducedMain;
		styleNew.fontColor = label.getStyle().fontColor;
		styleNew.background = label.getStyle().background;
		label.setStyle(styleNew);
	}


	/**
	 * Same font-copy approach as the Label overload; the drawables, font colours and pressed
	 * offsets below are copied into a new TextButtonStyle so that only the font differs.
	 */
	public static void scaleActor(TextButton textButton, float scale){
		BitmapFont originalFont = textButton.getStyle().font;
		BitmapFont.BitmapFontData fontPopupReducedData = new BitmapFont.BitmapFontData(originalFont.getData().getFontFile(), false);
		BitmapFont fontPopupReducedMain = new BitmapFont(fontPopupReducedData, originalFont.getRegion(), originalFont.usesIntegerPositions() );
		fontPopupReducedMain.getData().setScale(scale);
		TextButton.TextButtonStyle styleNew = new TextButton.TextButtonStyle();
		styleNew.font = fontPopupReducedMain;
		styleNew.fontColor = textButton.getStyle().fontColor;
		styleNew.checked = textButton.getStyle().checked;
		styleNew.checkedFontColor = textButton.getStyle().checkedFontColor;
		styleNew.checkedOver = textButton.getStyle().checkedOver;
		styleNew.checkedOverFontColor = textButton.getStyle().checkedOverFontColor;
		styleNew.disabled = textButton.getStyle().disabled;
		styleNew.disabledFontColor = textButton.getStyle().disabledFontColor;
		styleNew.down = textButton.getStyle().down;
		styleNew.over = textButton.getStyle().over;
		styleNew.overFontColor = textButton.getStyle().overFontColor;
		styleNew.pressedOffsetX = textButton.getStyle().pressedOffsetX;
		styleNew.pressedOffsetY = textButton.getStyle().pressedOffsetY;
		styleNew.unpressedOffsetX = textButton.getStyle().unpressedOffsetX;
		styleNew.unpressedOffsetY = textButton.getStyle().unpressedOffsetY;
		styleNew.up = textButton.getStyle().up;
		textButton.setStyle(styleNew);
	}

	public static Pixmap getScreenshot( int x, int y, int w, int h, boolean flipY ){
		// Pack alignment 1 makes GL write rows back to back with no padding, so each row is
		// exactly w * 4 bytes as the copy loop assumes.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

		final Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		// GL fills rows bottom-up from (x, y) with a lower-left origin, so row 0 of the buffer is
		// the bottom of the region.
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

		final int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		// Row i of lines takes source row h - i - 1, e.g. with h = 3 rows 2,1,0 become 0,1,2;
		// clear() rewinds to position 0 before put writes the flipped rows back into the pixmap.
		if (flipY) {
			final int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}

		return pixmap;
	}

	/**
	 * Logs only while SquareGoat.debugMode is set; the tag is Class.toString() of the passed
	 * object, e.g. "class com.sylafen.squaregoat.util.VRope".
	 */
	public static void log(Object clase, String string){
		if(SquareGoat.debugMode)
			Gdx.app.log(clase.getClass().toString(), string);
	}


	/**
	 * Frame-time multiplier against 60 fps, never below 1: 30 fps → 2, 120 fps → 0.5 clamped to 1;
	 * a reported 0 fps gives Infinity from the float division.
	 */
	public static float getRatioFPS(){
		float value = 60f / Gdx.graphics.getFramesPerSecond();
		return Math.max(1, value);
	}

	/**
	 * Shared static value, 1 until setNumStepsDoneinFrame first runs; getNumStepsDone returns
	 * whatever was last stored.
	 */
	private static int numSteps = 1;
	public static void setNumStepsDoneinFrame(int nStepsClamped){
		numSteps = nStepsClamped;
	}
	public static int getNumStepsDone(){
		return numSteps;
	}

	/**
	 * Keeps the last connection popup so checkConnection does not add another while that one is
	 * still attached or visible.
	 */
	private static Popup popupConnection;
	public static boolean checkConnection(final SquareGoat game, Stage stage){
		boolean isCon = SquareGoat.getPlatformResolver().isConnectionAvalaible();
		// A popup is built only when offline and none is showing: no earlier popup, or the old one
		// detached from its parent and hidden. The connection result is returned either way.
		if(!isCon &&
				(popupConnection == null || (popupConnection != null && !popupConnection.hasParent() && !popupConnection.isVisible()))){
			popupConnection = new Popup(game, LanguagesManager.getInstance().getString("noConnection"));
			popupConnection.setTypeOneButton(LanguagesManager.getInstance().getString("close"), true, new Popup.PopupButtonListener() {
				@Override
				public void clicked() {
				}
			});
			stage.addActor(popupConnection);
			popupConnection.show();
		}
		return isCon;
	}

	public static boolean isConnected(){
		return SquareGoat.getPlatformResolver().isConnectionAvalaible();

	}

	public static InputMultiplexer addInputMultiplexer(SquareGoat game, ResizerStage stage,
	                                                   ControllerUtilities.ActorFocusChangeListener actorFocusChangeListener, boolean showHand){
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		// The stage is added first, so it sees each event before the no-touch processor;
		// InputMultiplexer stops at the first processor that returns true.
		inputMultiplexer.addProcessor(stage);

		// changeScreen runs before the processor is added, so the focus listener and hand
		// visibility are already set for the new screen.
		game.inputNoTouch.changeScreen(actorFocusChangeListener, showHand);
		InputProcessor input = game.inputNoTouch;
		if(input != null){
			inputMultiplexer.addProcessor(input);
		}

		return inputMultiplexer;
	}

	public static boolean isTutorialVisto(int world, int subWorld){
		// A stored score of -1 or lower returns false.
		return GameStatsHelper.getGoatScore(world, subWorld).scoreValue > -1;
	}

	public static String getExtensionMusic(){
		String ext = ".mp3";
		// iOS gets .m4a for both music and sound; other platforms use .mp3 for music and .ogg for
		// sound.
		if(Gdx.app.getType() == Application.ApplicationType.iOS){
			ext = ".m4a";
		}
		return ext;
	}

	public static String getExtensionSound(){
		String ext = ".ogg";
		if(Gdx.app.getType() == Application.ApplicationType.iOS){
			ext = ".m4a";
		}
		return ext;
	}

	public static void setPrefsUserHasInapp(){
		// The purchase is stored in preferences before the ads helper is told.
		PrefsHelper.setInappBuy(Iap.IapData.SKU_REMOVEADS, true);
		AdsHelper.getInstance().setUserHasInapp();
	}

}
