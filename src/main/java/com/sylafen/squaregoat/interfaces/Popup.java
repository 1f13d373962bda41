/*
 * Builds a modal scene2d dialog from a background image (fondoTabla) and a content table
 * (tblPopup), in several forms: a settings panel with sound, effects, language and account
 * buttons; a text message with optional button rows; hint purchase grids; and a screenshot-sharing
 * frame. A constructor lays down the base, then the setType*, setCloseButton and setCartButton
 * methods add rows to the table or free actors to the group. show() must come after that, once the
 * popup sits inside a stage. It centres everything, registers controller navigation with
 * game.inputNoTouch, and parks the stage root's listeners on a spare actor so that only the
 * popup's BACK handler reacts. closePopup undoes this through reloadListeners, disposes any
 * screenshot texture and detaches the popup.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

/**
 * The dialog is closed only through closePopup, and closePopup must run while the popup is still
 * attached, because reloadListeners reaches the stage through getParent().
 */
public class Popup extends WidgetGroup {

	/**
	 * Created by setCloseButton. show places it over the top-right corner of the background, and
	 * its presence decides which BACK handler show installs: close plus callback, or the exit-app
	 * handler when it is null.
	 */
	private Image btnClose;
	/**
	 * Created by setCartButton; show places it over the top-left corner, partly outside the
	 * background.
	 */
	private Image btnCart;
	/**
	 * Set by setTypeSocial. A non-null imgFB makes show build a navigation ring between both icons
	 * and the close button, with focus starting on imgFB.
	 */
	private Image imgFB;
	private Image imgTW;

	//Para ir al exit app
	private TextButton tbGPNo;
	/**
	 * tbSmall1, tbSmall2 and their wrapper tables are set only by setTypeTwoButtons and
	 * setTypeExitApp. resizeButtons caps the button widths, and show uses tblWrapperBtn1 being
	 * non-null to map navigation between the two wrappers.
	 */
	private TextButton tbSmall1;
	private TextButton tbSmall2;
	private Table tblWrapperBtn1;
	private Table tblWrapperBtn2;

	/**
	 * Set only by the buy-hints methods. When it is non-null, show shifts the background and table
	 * down by a sixth of its height and places it over the left edge.
	 */
	private Image imgChaman;
	private Image imgLineasPista;
	/**
	 * Holds the unscaled 40 until a constructor replaces it with HD.num(40). Each constructor
	 * converts it exactly once, and the table size and send-screen paddings are derived from the
	 * converted value.
	 */
	private float buttonPadding = 40;

	/**
	 * Built by setCloseButton. show hands it to game.inputNoTouch as the BACK action key handler,
	 * so it only exists when a close button does.
	 */
	private InputListener closeListener;
	/**
	 * The callback given to setCloseButton, kept here so that the stage-level BACK listener added
	 * in show can call it after closing; it may be null.
	 */
	private PopupButtonListener btnCloseListener;

	/**
	 * Set only by setTypeExitApp. It has effect only when no close button exists, in which case
	 * show installs a BACK handler that closes the popup and then exits the application.
	 */
	private boolean closeAppBack = false;
	/**
	 * Created in show to hold the stage root's listeners while the popup is open; reloadListeners
	 * moves them back. It stays null until show runs, and reloadListeners checks for that.
	 */
	private Actor auxListenersPlace;
	/**
	 * Callback for every button, trigger and purchase outcome in this class; the popup calls it
	 * after it has closed itself, except in setTypeOneButton and setTypeTwoButtons, where it is
	 * called first.
	 */
	public interface PopupButtonListener {
		void clicked();
	}
	public interface PopupVideoAdListener {
		void clicked();
	}

	private SquareGoat game;

	/**
	 * Loaded from data/ui/UI.txt by each constructor; every sprite in the popup is looked up in it
	 * by region name through HD.getSpriteFromAtlases.
	 */
	private Array<TextureAtlas> atlasesUI;
	/**
	 * Both fonts come from FontHelper's instance rather than being built here; fontPopup is used
	 * for labels and large buttons, and fontPopupButton for the smaller account and price texts.
	 */
	private BitmapFont fontPopup;
	private BitmapFont fontPopupButton;

	/**
	 * The popup's background. Its width and height fix the size of tblPopup in each constructor,
	 * and every position in show is computed from its final x and y.
	 */
	private Image fondoTabla;
	/**
	 * Content table, sized smaller than the background by the padding. Rows are appended to it in
	 * call order, so the setType* methods stack buttons below whatever the constructor added.
	 */
	private Table tblPopup;

	/**
	 * Shared by labelSonido, labelEfectos and labelIdioma, so changeTextActor's in-place font
	 * change on any of them reaches all three.
	 */
	private Label.LabelStyle styleConfiguracion;
	private Label labelSonido;
	private CheckBox checkSonido;
	private Label labelEfectos;
	private CheckBox checkEfectos;
	private TextButton tbLogoutFB;
	private TextButton tbLogoutTW;
	private TextButton tbLogoutGP;
	private TextButton tbRestorePurchases;
	/**
	 * Current language code. It is the lookup key in Utilities.aLanguages for the arrow buttons,
	 * and it completes the flag sprite name "bandera_" + langName.
	 */
	private String langName;
	private Label labelIdioma;
	/**
	 * imgFlag, labelIdioma and the two arrows exist only when the platform reports multi-language
	 * support; changeLangInterface is reachable only from those arrows, so it can use them without
	 * null checks.
	 */
	private Image imgFlag;
	private Image btnIdiomaLeft;
	private Image btnIdiomaRight;

	/**
	 * Built only by the two text constructors, as a separate BitmapFont over fontPopup's glyph
	 * file and region, so that scaling it leaves fontPopup untouched; setTypeLoginGP uses it for
	 * the "no" button.
	 */
	private BitmapFont fontPopupReduced;
	/**
	 * Message label of the text constructors. resizeButtons shrinks it when it grows taller than
	 * HD.num(210), and scaleFontMainText swaps its font.
	 */
	private Label labelTextFront;

	/**
	 * Animated spinner that setTypeSendScreen adds between the placeholder backing and the frame;
	 * show centres it over marcoFondo.
	 */
	private ActorAnim spinner;
	/**
	 * Texture created by setScreenshot from the captured file. The popup owns it, and it is
	 * disposed in closePopup and before a new screenshot replaces it.
	 */
	Texture marcoTexture;
	/**
	 * marcoFondo is first a placeholder sprite and later the screenshot image; marco is the frame
	 * drawn over it. show uses marco being non-null to lay out the send screen.
	 */
	private Image marcoFondo, marco;

	/**
	 * Settings panel. changeLangListener is run after each language switch and after a successful
	 * iOS purchase restore, so the caller can react to the changed state.
	 */
	public Popup(final SquareGoat game, final PopupButtonListener changeLangListener) {
		this.game = game;
		atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");


		// Converted before it is used below: the table gets width background − 2.5 × padding and
		// height background − 2 × padding, e.g. 600 × 400 with padding 40 gives 500 × 320.
		buttonPadding = HD.num(buttonPadding);

		fontPopup = FontHelper.getInstance(game).font46;
		fontPopupButton = FontHelper.getInstance(game).font26;

		Sprite checkbox_checked = HD.getSpriteFromAtlases(atlasesUI, "checkbox_checked");
		Sprite checkbox_unchecked = HD.getSpriteFromAtlases(atlasesUI, "checkbox_unchecked");

		fondoTabla = new Image(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_BASE"));

		tblPopup = new Table();
		tblPopup.setSize(fondoTabla.getWidth() - buttonPadding * 2.5f, fondoTabla.getHeight() - buttonPadding * 2);

		styleConfiguracion = new Label.LabelStyle();
		styleConfiguracion.font = fontPopup;
		styleConfiguracion.fontColor = Color.valueOf("e0c32f");

		CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
		checkStyle.font = fontPopup;
		checkStyle.checkboxOn = new SpriteDrawable(checkbox_checked);
		checkStyle.checkboxOff = new SpriteDrawable(checkbox_unchecked);

		labelSonido = new Label(LanguagesManager.getInstance().getString("music"), styleConfiguracion);
		labelSonido.setWrap(true);
		labelSonido.setAlignment(Align.left);
		checkSonido = new CheckBox("", checkStyle);
		// The box shows the inverse of the stored sound-off flag: checked means music on.
		checkSonido.setChecked(!PrefsHelper.isSoundOff());
		// Only a touchDown carrying button −1 flips the box here. libGDX numbers real pointer
		// buttons from 0, so ordinary taps reach CheckBox's own click handling instead. Returning
		// false leaves the event unhandled for the other listeners.
		checkSonido.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == -1) {
					checkSonido.setChecked(!checkSonido.isChecked());
				}
				return false;
			}
		});
		// Stores the new state first, then reads the stored flag back to decide whether to stop or
		// start the menu music, so the music follows what was saved.
		checkSonido.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				PrefsHelper.setSoundOff(!checkSonido.isChecked());
				if (PrefsHelper.isSoundOff()) {
					game.stopMusicMenu();
				} else {
					game.playMusicMenu();
				}
			}
		});

		labelEfectos = new Label(LanguagesManager.getInstance().getString("effects"), styleConfiguracion);
		labelEfectos.setWrap(true);
		labelEfectos.setAlignment(Align.left);
		checkEfectos = new CheckBox("", checkStyle);
		// Same pattern as the sound box; the effects flag is only saved, with no immediate side
		// effect here.
		checkEfectos.setChecked(!PrefsHelper.isEffectsOff());
		checkEfectos.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == -1) {
					checkEfectos.setChecked(!checkEfectos.isChecked());
				}
				return false;
			}
		});
		checkEfectos.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				PrefsHelper.setEffectsOff(!checkEfectos.isChecked());
			}
		});

		TextButton.TextButtonStyle styleLogoutFB = new TextButton.TextButtonStyle();
		styleLogoutFB.font = fontPopupButton;
		styleLogoutFB.fontColor = Color.WHITE;
		styleLogoutFB.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "FB_logout"));
		styleLogoutFB.unpressedOffsetX = HD.num(25);
		styleLogoutFB.pressedOffsetX = HD.num(25);
		tbLogoutFB = new TextButton(LanguagesManager.getInstance().getString("logout"), styleLogoutFB);
		// Without a current Facebook login, the button is greyed and disabled, and that state is
		// also what the wrapper is created with.
		if (!SquareGoat.getPlatformResolver().socialFacebookCheckLogin()) {
			tbLogoutFB.setColor(Color.GRAY);
			tbLogoutFB.setDisabled(true);
		}
		Table FBwrap = GoatActor.createTable(!tbLogoutFB.isDisabled(), true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				// The disabled flag is checked again when the trigger fires, so a greyed button
				// does nothing even if its wrapper still reports the press.
				if (!tbLogoutFB.isDisabled()) {
					SquareGoat.getPlatformResolver().socialFacebookLogOff();
				}
			}
		});
		FBwrap.add(tbLogoutFB);
		FBwrap.setTransform(true);

		TextButton.TextButtonStyle styleLogoutTW = new TextButton.TextButtonStyle();
		styleLogoutTW.font = fontPopupButton;
		styleLogoutTW.fontColor = Color.WHITE;
		styleLogoutTW.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "TW_logout"));
		styleLogoutTW.unpressedOffsetX = HD.num(25);
		styleLogoutTW.pressedOffsetX = HD.num(25);
		tbLogoutTW = new TextButton(LanguagesManager.getInstance().getString("logout"), styleLogoutTW);
		// Twitter mirrors the Facebook block: grey and disabled when the platform reports no
		// login.
		if (!SquareGoat.getPlatformResolver().socialTwitterCheckLogin()) {
			tbLogoutTW.setColor(Color.GRAY);
			tbLogoutTW.setDisabled(true);
		}
		Table TWwrap = GoatActor.createTable(!tbLogoutTW.isDisabled(), true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				if (!tbLogoutTW.isDisabled()) {
					SquareGoat.getPlatformResolver().socialTwitterLogOff();
				}
			}
		});
		TWwrap.add(tbLogoutTW);
		TWwrap.setTransform(true);

		Table GPwrap = null;
		// The Google services button exists only on Android when the platform allows game
		// services; otherwise GPwrap and tbLogoutGP stay null, and the same test below skips its
		// row.
		if (Gdx.app.getType() == Application.ApplicationType.Android && SquareGoat.getPlatformResolver().checkShowGameServices()) {
			TextButton.TextButtonStyle styleLogoutGP = new TextButton.TextButtonStyle();
			styleLogoutGP.font = fontPopupButton;
			styleLogoutGP.fontColor = Color.WHITE;
			styleLogoutGP.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "GP_logout"));
			styleLogoutGP.unpressedOffsetX = HD.num(25);
			styleLogoutGP.pressedOffsetX = HD.num(25);
			// The initial text follows the stored signed-in flag: "logout" when signed in, "login"
			// otherwise.
			tbLogoutGP = new TextButton(PrefsHelper.gameServiceIsSigned() ? LanguagesManager.getInstance().getString("logout") : LanguagesManager.getInstance().getString("login"), styleLogoutGP);
			GPwrap = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					// One button toggles: it signs out or signs in depending on the stored flag,
					// then shows the opposite action's text right after the call.
					if (PrefsHelper.gameServiceIsSigned()) {
						SquareGoat.getPlatformResolver().gameServiceSignOut();
						tbLogoutGP.setText(LanguagesManager.getInstance().getString("login"));
					} else {
						SquareGoat.getPlatformResolver().gameServiceSignIn();
						tbLogoutGP.setText(LanguagesManager.getInstance().getString("logout"));
					}
				}
			});
			GPwrap.add(tbLogoutGP);
			GPwrap.setTransform(true);
		}
		Table RPwrap = null;
		// Restore purchases is built only on iOS, and the same platform test below decides whether
		// its row is added.
		if(Gdx.app.getType() == Application.ApplicationType.iOS){
			TextButton.TextButtonStyle styleLogoutRP = new TextButton.TextButtonStyle();
			styleLogoutRP.font = fontPopupButton;
			styleLogoutRP.fontColor = Color.WHITE;
			styleLogoutRP.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "Boton_restaurar_compras"));
			styleLogoutRP.unpressedOffsetX = HD.num(25);
			styleLogoutRP.pressedOffsetX = HD.num(25);
			String textRP = LanguagesManager.getInstance().getString("restore_purchases");
			tbRestorePurchases = new TextButton(textRP, styleLogoutRP);
			RPwrap = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					SquareGoat.getPlatformResolver().inappRestoreItems(new Iap.onFinishedRestoreItems() {
						@Override
						public void completed(boolean completedOK, String skuRestaurado) {
							// For each successful restore, the user is marked as having an in-app
							// purchase and the restored SKU is stored as bought, then
							// changeLangListener lets the caller refresh. A failed restore changes
							// nothing.
							if (completedOK) {
								//en el caso de ios hay que guardar
								Utilities.setPrefsUserHasInapp();
								PrefsHelper.setInappBuy(skuRestaurado, true);
								changeLangListener.clicked();
							}
						}
					});
				}
			});

			RPwrap.add(tbRestorePurchases);
			RPwrap.setTransform(true);
		}
		Table tblIdioma = null;
		// The language row is built only with multi-language support; otherwise tblIdioma stays
		// null and the row is skipped when the table is filled.
		if(SquareGoat.getPlatformResolver().checkMultiLanguage()) {
			langName = LanguagesManager.getInstance().getLanguage();
			labelIdioma = new Label(LanguagesManager.getInstance().getString("langName"), styleConfiguracion);
			labelIdioma.setWrap(true);
			labelIdioma.setAlignment(Align.left);
			imgFlag = new Image(HD.getSpriteFromAtlases(atlasesUI, "bandera_" + langName));
			btnIdiomaLeft = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "flechaIdiomaIzq"), true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					// Steps back through Utilities.aLanguages and wraps to the end. With 4
					// languages, index 0 goes to 3 and index 2 to 1. If langName is missing,
					// indexOf gives −1, so −2 < 0 selects the last language.
					int index = Utilities.aLanguages.indexOf(langName, false);
					int newIndex = (index - 1 < 0) ? Utilities.aLanguages.size - 1 : index - 1;
					String newLanguage = Utilities.aLanguages.get(newIndex);
					changeLangInterface(newLanguage);
					// Runs after changeLangInterface, so the caller sees the new language already
					// stored and applied.
					changeLangListener.clicked();

				}
			});
			btnIdiomaRight = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "flechaIdiomaDer"), true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					int index = Utilities.aLanguages.indexOf(langName, false);
					// Steps forward and wraps to the start. With 4 languages, index 3 goes to 0
					// and index 1 to 2. A missing langName (−1) becomes index 0.
					int newIndex = (index + 1 >= Utilities.aLanguages.size) ? 0 : index + 1;
					String newLanguage = Utilities.aLanguages.get(newIndex);
					changeLangInterface(newLanguage);
					changeLangListener.clicked();
				}
			});

			// The arrows sit on either side of the flag in one cell, which the table places in its
			// right column.
			tblIdioma = new Table();
			tblIdioma.add(btnIdiomaLeft);
			tblIdioma.add(imgFlag);
			tblIdioma.add(btnIdiomaRight);
		}
		// The table has two columns: a left-aligned label that takes spare width, and its control.
		// Each row() closes a line.
		tblPopup.add(labelSonido).expandX().left();
		tblPopup.add(checkSonido).center();
		tblPopup.row();
		tblPopup.add(labelEfectos).expandX().left();
		tblPopup.add(checkEfectos).center();
		tblPopup.row();
		if(tblIdioma != null)
		{
			tblPopup.add(labelIdioma).expandX().left();
			tblPopup.add(tblIdioma).right();
			tblPopup.row();
		}
		// Each conditional row repeats the test that built its wrapper, so RPwrap and GPwrap are
		// added only when they are non-null.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			// colspan(2) lets a single wide button span both columns; expandY spreads these rows
			// over the remaining height.
			tblPopup.add(RPwrap).expandY().colspan(2);
			tblPopup.row();
		}
		if (Gdx.app.getType() == Application.ApplicationType.Android && SquareGoat.getPlatformResolver().checkShowGameServices()) {
			tblPopup.add(GPwrap).expandY().colspan(2);
			tblPopup.row();
		}
		// Facebook and Twitter sit side by side in the last row, pushed to the bottom, and only
		// when the platform allows social features.
		if (SquareGoat.getPlatformResolver().checkShowSocial()) {
			tblPopup.add(FBwrap).expandY().bottom();
			tblPopup.add(TWwrap).expandY().bottom();
		}
		// The background is added before the table, so it is drawn underneath.
		addActor(fondoTabla);
		addActor(tblPopup);
	}

	//CONSTRUCTOR CUANDO SOLO ES UN LABEL
	public Popup(SquareGoat game, String text) {

		// Message-only popup, drawn in the full-size font; it stays hidden until show.
		this.game = game;
		atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");

		buttonPadding = HD.num(buttonPadding);

		fontPopup = FontHelper.getInstance(game).font46;
		fontPopupButton = FontHelper.getInstance(game).font26;

		// Builds a separate font over the same glyph file and texture region at 0.7 scale. This
		// label keeps fontPopup; the reduced copy is for setTypeLoginGP's "no" button.
		BitmapFont.BitmapFontData fontPopupReducedData = new BitmapFont.BitmapFontData(fontPopup.getData().getFontFile(), false);
		fontPopupReduced = new BitmapFont(fontPopupReducedData, fontPopup.getRegion(), fontPopup.usesIntegerPositions());
		fontPopupReduced.getData().setScale(0.7f);

		fondoTabla = new Image(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_BASE"));

		tblPopup = new Table();
		// Here the padding is taken twice on both axes, e.g. a 600 × 400 background with padding
		// 40 gives a 520 × 320 table.
		tblPopup.setSize(fondoTabla.getWidth() - (buttonPadding * 2), fondoTabla.getHeight() - (buttonPadding * 2));

		Label.LabelStyle styleTextFront = new Label.LabelStyle();
		styleTextFront.font = fontPopup;
		styleTextFront.fontColor = Color.valueOf("e0c32f");
		labelTextFront = new Label(text, styleTextFront);
		labelTextFront.setWrap(true);
		labelTextFront.setAlignment(3);
		// Pinning the cell to the table width gives the wrapping label a fixed line length to
		// break against.
		tblPopup.add(labelTextFront).width(tblPopup.getWidth());
		addActor(fondoTabla);
		addActor(tblPopup);

		setVisible(false);

	}


	/**
	 * Same as the message constructor, except that the message is drawn in fontPopupReduced at the
	 * given scale.
	 */
	public Popup(SquareGoat game,String text, float scale) {

		this.game = game;
		atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");

		buttonPadding = HD.num(buttonPadding);

		fontPopup = FontHelper.getInstance(game).font46;
		fontPopupButton = FontHelper.getInstance(game).font26;

		BitmapFont.BitmapFontData fontPopupReducedData = new BitmapFont.BitmapFontData(fontPopup.getData().getFontFile(), false);
		fontPopupReduced = new BitmapFont(fontPopupReducedData, fontPopup.getRegion(), fontPopup.usesIntegerPositions());
		fontPopupReduced.getData().setScale(scale);

		fondoTabla = new Image(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_BASE"));

		tblPopup = new Table();
		tblPopup.setSize(fondoTabla.getWidth() - (buttonPadding * 2), fondoTabla.getHeight() - (buttonPadding * 2));

		Label.LabelStyle styleTextFront = new Label.LabelStyle();
		styleTextFront.font =  fontPopupReduced;
		styleTextFront.fontColor = Color.valueOf("e0c32f");
		labelTextFront = new Label(text, styleTextFront);
		labelTextFront.setWrap(true);
		labelTextFront.setAlignment(3);
		tblPopup.add(labelTextFront).width(tblPopup.getWidth());
		addActor(fondoTabla);
		addActor(tblPopup);

		setVisible(false);

	}

	/**
	 * Builds another separate copy of fontPopup at the given scale and gives the label a fresh
	 * style with it, leaving other users of fontPopup unaffected. It needs labelTextFront, so it
	 * can only follow one of the text constructors; the label and then the table are laid out
	 * again to pick up the new size.
	 */
	public void scaleFontMainText(float scale) {
		BitmapFont.BitmapFontData fontPopupReducedData = new BitmapFont.BitmapFontData(fontPopup.getData().getFontFile(), false);
		BitmapFont fontPopupReducedMain = new BitmapFont(fontPopupReducedData, fontPopup.getRegion(), fontPopup.usesIntegerPositions());
		fontPopupReducedMain.getData().setScale(scale);
		Label.LabelStyle styleTextFront = new Label.LabelStyle();
		styleTextFront.font =  fontPopupReducedMain;
		styleTextFront.fontColor = Color.valueOf("e0c32f");
		labelTextFront.setStyle(styleTextFront);
		labelTextFront.layout();
		tblPopup.layout();
	}

	/**
	 * Adds a close button with no callback.
	 */
	public void setCloseButton() {
		setCloseButton(null);
	}

	/**
	 * The button trigger and closeListener do the same thing: close, then call the listener if
	 * there is one. Call it before show, which reads btnClose and closeListener at that time; a
	 * later call would not be positioned or hooked to BACK.
	 */
	public void setCloseButton(final PopupButtonListener listener) {

		btnCloseListener = listener;

		btnClose = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_CERRAR"), true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				closePopup();
				if (listener != null)
					listener.clicked();
			}
		});
		// Registered by show as the BACK action key for controller input. It returns false, so the
		// event is not marked as handled.
		closeListener = new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				closePopup();
				if (listener != null) {
					listener.clicked();
				}
				return false;
			}
		};
		addActor(btnClose);

	}
	/**
	 * The cart trigger closes the popup before calling the listener; show positions the button
	 * only if it exists by then.
	 */
	public void setCartButton( final PopupButtonListener listener) {

		btnCart = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "botton_coin"), true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				closePopup();
				if(listener !=null)
				listener.clicked();
			}
		});
		addActor(btnCart);

	}

	/**
	 * Counterpart of show. It drops every listener now on the stage root, including the popup's
	 * BACK handler, then moves the parked ones back. Each loop walks a copy because it removes
	 * from the array it reads. It must run before remove(), or getParent() is null and the catch
	 * swallows the restore.
	 */
	protected void reloadListeners() {
		try {
			for (EventListener list : new Array<EventListener>(getParent().getStage().getRoot().getListeners())) {
				getParent().getStage().removeListener(list);
			}
			if (auxListenersPlace != null) {
				// Like the loop above, this walks a copy of the array it removes from, so each
				// listener is handed back to the stage exactly once.
				for (EventListener list : new Array<EventListener>(auxListenersPlace.getListeners())) {
					getParent().getStage().addListener(list);
					auxListenersPlace.removeListener(list);
				}
			}
		} catch (NullPointerException e) {
			//ya se cerro el dialogo
		}
	}

	/**
	 * Adds one wide button in a new row at the bottom. The listener runs before the optional
	 * close, and it must not be null, since it is called unconditionally.
	 */
	public void setTypeOneButton(String text, final boolean closeAfterClick, final PopupButtonListener clickListener) {

		TextButton.TextButtonStyle styleOneButton = new TextButton.TextButtonStyle();
		styleOneButton.font = fontPopup;
		styleOneButton.fontColor = Color.valueOf("342109");
		styleOneButton.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_BOTTONLARGO"));
		TextButton tbLarge = new TextButton(text, styleOneButton);
		Table wrapper = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener.clicked();
				if (closeAfterClick) {
					closePopup();
				}
			}
		});
		wrapper.add(tbLarge);
		wrapper.setTransform(true);

		// row() starts a line below whatever the constructor added; expandY with bottom() pushes
		// the button to the foot of the spare height.
		tblPopup.row();
		tblPopup.add(wrapper).expandY().bottom();


	}

	/**
	 * Two side-by-side buttons in a new bottom row. Their fields are kept so that resizeButtons
	 * can cap their widths and show can map navigation, with focus starting on the second button.
	 */
	public void setTypeTwoButtons(String text1, final boolean closeAfterClick1, final PopupButtonListener clickListener1, String text2, final boolean closeAfterClick2, final PopupButtonListener clickListener2) {

		TextButton.TextButtonStyle styleTwoButton = new TextButton.TextButtonStyle();
		styleTwoButton.font = fontPopup;
		styleTwoButton.fontColor = Color.valueOf("342109");
		styleTwoButton.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_BOTTON"));
		tbSmall1 = new TextButton(text1, styleTwoButton);
		tblWrapperBtn1 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener1.clicked();
				if (closeAfterClick1) {
					closePopup();
				}
			}
		});
		tblWrapperBtn1.add(tbSmall1);
		tblWrapperBtn1.setTransform(true);

		tbSmall2 = new TextButton(text2, styleTwoButton);
		tblWrapperBtn2 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener2.clicked();
				if (closeAfterClick2) {
					closePopup();
				}
			}
		});
		tblWrapperBtn2.add(tbSmall2);
		tblWrapperBtn2.setTransform(true);

		Table tblSmallButtons = new Table();
		// Each wrapper takes half the row's spare width and stays centred in it; fillX on the
		// outer cell makes the inner table span the whole popup.
		tblSmallButtons.add(tblWrapperBtn1).expandX().center();
		tblSmallButtons.add(tblWrapperBtn2).expandX().center();
		tblPopup.row();
		tblPopup.add(tblSmallButtons).expandY().fillX().bottom();
	}

	/**
	 * Same layout as two buttons; the flag only matters when no close button is added, in which
	 * case BACK in show closes and exits the app.
	 */
	public void setTypeExitApp(String text1, final boolean closeAfterClick1, final PopupButtonListener clickListener1, String text2, final boolean closeAfterClick2, final PopupButtonListener clickListener2) {
		setTypeTwoButtons(text1, closeAfterClick1, clickListener1, text2, closeAfterClick2, clickListener2);

		closeAppBack = true;
	}

	/**
	 * Facebook and Twitter icon buttons. GameStatsHelper.acCurious runs after the caller's
	 * listener and before the optional close.
	 */
	public void setTypeSocial(final boolean closeAfterClick1, final PopupButtonListener clickListener1, final boolean closeAfterClick2, final PopupButtonListener clickListener2) {

		imgFB = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "facebook"), true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener1.clicked();
				GameStatsHelper.acCurious();
				if (closeAfterClick1) {
					closePopup();
				}
			}
		});

		imgTW = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "twitter"), true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener2.clicked();
				GameStatsHelper.acCurious();
				if (closeAfterClick2) {
					closePopup();
				}
			}
		});
		Table tblSmallButtons = new Table();
		tblSmallButtons.add(imgFB).expandX().center();
		tblSmallButtons.add(imgTW).expandX().center();

		tblPopup.row();
		tblPopup.add(tblSmallButtons).expandY().fillX().bottom();
	}

	/**
	 * A game-services login button next to a small "no" button. The "no" text uses
	 * fontPopupReduced, which only the text constructors create.
	 */
	public void setTypeLoginGP(final boolean closeAfterClick1, final PopupButtonListener clickListener1, final boolean closeAfterClick2, final PopupButtonListener clickListener2) {

		TextButton.TextButtonStyle styleLogoutGP = new TextButton.TextButtonStyle();
		styleLogoutGP.font = fontPopupButton;
		styleLogoutGP.fontColor = Color.WHITE;
		styleLogoutGP.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "GP_logout"));
		styleLogoutGP.unpressedOffsetX = HD.num(25);
		styleLogoutGP.pressedOffsetX = HD.num(25);

		TextButton tbLoginGP = new TextButton(LanguagesManager.getInstance().getString("login"), styleLogoutGP);
		Table GPwrap = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener1.clicked();
				if (closeAfterClick1) {
					closePopup();
				}
			}
		});
		GPwrap.add(tbLoginGP);
		GPwrap.setTransform(true);



		TextButton.TextButtonStyle styleTwoButton = new TextButton.TextButtonStyle();
		styleTwoButton.font = fontPopupReduced;
		styleTwoButton.fontColor = Color.valueOf("342109");
		styleTwoButton.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "popup_tutorial_BOTTON_small"));
		// Kept in a field so that resizeButtons can cap its width at HD.num(35).
		tbGPNo = new TextButton(LanguagesManager.getInstance().getString("no"), styleTwoButton);
		Table wrapper1 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				clickListener2.clicked();
				if (closeAfterClick2) {
					closePopup();
				}
			}
		});
		wrapper1.add(tbGPNo);
		wrapper1.setTransform(true);

		Table tblSmallButtons = new Table();
		tblSmallButtons.add(GPwrap).expandX().center();
		tblSmallButtons.add(wrapper1).expandX().center();
		tblPopup.row();
		tblPopup.add(tblSmallButtons).expandY().fillX().bottom();


	}

	/**
	 * Up to four purchase tiles in two rows: 1 (only when oneHint) and 8 above, 30 and 100 below.
	 * Each purchase callback closes the popup and then reports through closedBuy on success or
	 * closedNoBuy otherwise; only success adds hints. The X button reports closedNoBuy.
	 */
	public void setTypeBuyHintsChina(final PopupButtonListener closedBuy, final PopupButtonListener closedNoBuy, final PopupVideoAdListener videoAvailable, boolean oneHint) {

		setCloseButton(closedNoBuy);//Se añade una X para cerrar

		// Added to the group itself, outside the table, so show can place it across the
		// background's left edge.
		imgChaman = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "sherlockchaman"), false, false, null);

		addActor(imgChaman);

		imgLineasPista = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "lineas_base"), false, false, null);

		// Nudged down by HD.num(10) and added as a free child of the table rather than a cell, so
		// table layout does not move it.
		imgLineasPista.setPosition(imgLineasPista.getX(), imgLineasPista.getY() - HD.num(10));
		tblPopup.addActor(imgLineasPista);

		// Count labels use the numeric font; price labels use the button font.
		Label.LabelStyle styleLabelHints = new Label.LabelStyle();
		styleLabelHints.font = FontHelper.getInstance(game).fontNumbers46;
		styleLabelHints.fontColor = Color.valueOf("342109");

		Label.LabelStyle styleLabelPrice = new Label.LabelStyle();
		styleLabelPrice.font = fontPopupButton;
		styleLabelPrice.fontColor = Color.BLACK;

		Table wrapper1 = null;

		if (oneHint) {
			//Boton 1 pista 2yuan


			wrapper1 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS1, new Iap.onFinishedInappPurchase() {
						@Override
						public void completed(boolean completedOK) {
							if (completedOK) {
								PrefsHelper.addHints(1);
								closePopup();
								closedBuy.clicked();
							} else {
								closePopup();
								closedNoBuy.clicked();
							}
						}
					});
				}
			});

			Image bt1_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista_b"));

			// Centres the tile image on the wrapper's origin: an image 200 wide is placed at x =
			// −100.
			bt1_back.setPosition(0 - bt1_back.getWidth() / 2f, 0);

			Label bt1_labelHints = new Label("1x", styleLabelHints);
			bt1_labelHints.setOrigin(0, 0);
			bt1_labelHints.pack();
			// pack() gives the label its text size first, so that x = HD.num(20) − width
			// right-aligns its end at HD.num(20) from the origin.
			bt1_labelHints.setPosition((HD.num(20) - bt1_labelHints.getWidth()), HD.num(45));

			Label bt1_labelMoney = new Label("2元", styleLabelPrice);
			bt1_labelMoney.setAlignment(Align.center);
			bt1_labelMoney.pack();
			// Same right-alignment trick, ending the price text at HD.num(55) from the origin,
			// near the tile's base at HD.num(10).
			bt1_labelMoney.setPosition(HD.num(55) - bt1_labelMoney.getWidth(), HD.num(10));

			wrapper1.addActor(bt1_back);
			wrapper1.addActor(bt1_labelHints);
			wrapper1.addActor(bt1_labelMoney);
			wrapper1.setTransform(true);


		}

		//Boton 8 pistas 6 yuan
		Table wrapper2 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS8, new Iap.onFinishedInappPurchase() {
					@Override
					public void completed(boolean completedOK) {
						if (completedOK) {
							PrefsHelper.addHints(8);
							closePopup();
							closedBuy.clicked();
						} else {
							closePopup();
							closedNoBuy.clicked();
						}
					}
				});
			}
		});

		Image bt2_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista_b"));

		bt2_back.setPosition(0 - bt2_back.getWidth() / 2f, 0);

		Label bt2_labelHints = new Label("8x", styleLabelHints);
		bt2_labelHints.setOrigin(0, 0);
		bt2_labelHints.pack();

		bt2_labelHints.setPosition((HD.num(20) - bt2_labelHints.getWidth()), HD.num(45));

		Label bt2_labelMoney = new Label("6元", styleLabelPrice);
		bt2_labelMoney.setAlignment(Align.center);
		bt2_labelMoney.pack();
		bt2_labelMoney.setPosition(HD.num(55) - bt2_labelMoney.getWidth(), HD.num(10));

		wrapper2.addActor(bt2_back);
		wrapper2.addActor(bt2_labelHints);
		wrapper2.addActor(bt2_labelMoney);
		wrapper2.setTransform(true);

		//Boton 30 pistas 15 yuan
		Table wrapper3 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS30, new Iap.onFinishedInappPurchase() {
					@Override
					public void completed(boolean completedOK) {
						if (completedOK) {
							PrefsHelper.addHints(30);
							closePopup();
							closedBuy.clicked();
						} else {
							closePopup();
							closedNoBuy.clicked();
						}
					}
				});
			}
		});

		Image bt3_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista_b"));

		bt3_back.setPosition(0 - bt3_back.getWidth() / 2f, 0);

		Label bt3_labelHints = new Label("30x", styleLabelHints);
		bt3_labelHints.setOrigin(0, 0);
		bt3_labelHints.pack();

		bt3_labelHints.setPosition((HD.num(20) - bt3_labelHints.getWidth()), HD.num(45));

		Label bt3_labelMoney = new Label("15元", styleLabelPrice);
		bt3_labelMoney.setAlignment(Align.center);
		bt3_labelMoney.pack();
		bt3_labelMoney.setPosition(HD.num(55) - bt3_labelMoney.getWidth(), HD.num(10));

		wrapper3.addActor(bt3_back);
		wrapper3.addActor(bt3_labelHints);
		wrapper3.addActor(bt3_labelMoney);
		wrapper3.setTransform(true);

		//Boton 100 pistas 30 yuan
		Table wrapper4 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS100, new Iap.onFinishedInappPurchase() {
					@Override
					public void completed(boolean completedOK) {
						if (completedOK) {
							PrefsHelper.addHints(100);
							closePopup();
							closedBuy.clicked();
						} else {
							closePopup();
							closedNoBuy.clicked();
						}
					}
				});
			}
		});

		Image bt4_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista_b"));

		bt4_back.setPosition(0 - bt4_back.getWidth() / 2f, 0);

		Label bt4_labelHints = new Label("100x", styleLabelHints);
		bt4_labelHints.setOrigin(0, 0);
		bt4_labelHints.pack();

		bt4_labelHints.setPosition((HD.num(20) - bt4_labelHints.getWidth()), HD.num(45));

		Label bt4_labelMoney = new Label("30元", styleLabelPrice);
		bt4_labelMoney.setAlignment(Align.center);
		bt4_labelMoney.pack();
		bt4_labelMoney.setPosition(HD.num(55) - bt4_labelMoney.getWidth(), HD.num(10));

		wrapper4.addActor(bt4_back);
		wrapper4.addActor(bt4_labelHints);
		wrapper4.addActor(bt4_labelMoney);
		wrapper4.setTransform(true);


		Table tblButtons1 = new Table();
		// With oneHint false, the first row holds only the 8-hint tile.
		if (oneHint) {
			tblButtons1.add(wrapper1).expandX().center();
		}
		tblButtons1.add(wrapper2).expandX().center();

		tblPopup.row();
		tblPopup.add(tblButtons1).expandY().fillX().bottom();

		Table tblButtons2 = new Table();
		tblButtons2.add(wrapper3).expandX().center();
		tblButtons2.add(wrapper4).expandX().center();
		tblPopup.row();
		tblPopup.add(tblButtons2).expandY().fillX().bottom();


	}

	/**
	 * Standard hint shop with three purchase tiles and, when the platform shows Tapjoy, a video
	 * tile. Every purchase success here also marks the user as having an in-app purchase before
	 * adding hints. The closedBuy and closedNoBuy routing matches the other shop.
	 */
	public void setTypeBuyHints(final PopupButtonListener closedBuy, final PopupButtonListener closedNoBuy, final PopupVideoAdListener videoAvailable) {

		String str = SquareGoat.getPlatformResolver().getInitLanguage();

		// The exact string "zn_CN" from the platform's initial language selects the other shop,
		// with oneHint true; its return skips everything below.
		if (str.equals("zn_CN")) {
			setTypeBuyHintsChina(closedBuy, closedNoBuy, videoAvailable, true);
			return;
		}

		setCloseButton(closedNoBuy);//Se añade una X para cerrar

		imgChaman = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "sherlockchaman"), false, false, null);

		addActor(imgChaman);

		imgLineasPista = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "lineas_base"), false, false, null);

		imgLineasPista.setPosition(imgLineasPista.getX(), imgLineasPista.getY() - HD.num(10));
		tblPopup.addActor(imgLineasPista);

		Label.LabelStyle styleLabelHints = new Label.LabelStyle();
		styleLabelHints.font = FontHelper.getInstance(game).fontNumbers46;
		styleLabelHints.fontColor = Color.valueOf("342109");

		Label.LabelStyle styleLabelPrice = new Label.LabelStyle();
		styleLabelPrice.font = fontPopupButton;
		styleLabelPrice.fontColor = Color.BLACK;

		//Boton 8 pistas

		Table wrapper1 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS8, new Iap.onFinishedInappPurchase() {
					@Override
					public void completed(boolean completedOK) {
						if (completedOK) {
							Utilities.setPrefsUserHasInapp();
							PrefsHelper.addHints(8);
							closePopup();
							closedBuy.clicked();
						} else {
							closePopup();
							closedNoBuy.clicked();
						}
					}
				});
			}
		});

		Image bt1_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista"));

		bt1_back.setPosition(0 - bt1_back.getWidth() / 2f, 0);

		// The tile is assembled from a background image and two packed labels placed by hand, as
		// in the other shop; the price text comes from Iap.IapData constants rather than literals.
		Label bt1_labelHints = new Label("8x", styleLabelHints);
		bt1_labelHints.setOrigin(0, 0);
		bt1_labelHints.pack();

		bt1_labelHints.setPosition((HD.num(20) - bt1_labelHints.getWidth()), HD.num(45));

		Label bt1_labelMoney = new Label(Iap.IapData.PRICE_SKU_BUYHINTS8, styleLabelPrice);
		bt1_labelMoney.setAlignment(Align.center);
		bt1_labelMoney.pack();
		bt1_labelMoney.setPosition(HD.num(55) - bt1_labelMoney.getWidth(), HD.num(10));

		wrapper1.addActor(bt1_back);
		wrapper1.addActor(bt1_labelHints);
		wrapper1.addActor(bt1_labelMoney);
		wrapper1.setTransform(true);

		//Boton 30 pistas
		Table wrapper2 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS30, new Iap.onFinishedInappPurchase() {
					@Override
					public void completed(boolean completedOK) {
						if (completedOK) {
							Utilities.setPrefsUserHasInapp();
							PrefsHelper.addHints(30);
							closePopup();
							closedBuy.clicked();
						} else {
							closePopup();
							closedNoBuy.clicked();
						}
					}
				});
			}
		});

		Image bt2_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista"));

		bt2_back.setPosition(0 - bt2_back.getWidth() / 2f, 0);

		Label bt2_labelHints = new Label("30x", styleLabelHints);
		bt2_labelHints.setOrigin(0, 0);
		bt2_labelHints.pack();

		bt2_labelHints.setPosition((HD.num(20) - bt2_labelHints.getWidth()), HD.num(45));

		Label bt2_labelMoney = new Label(Iap.IapData.PRICE_SKU_BUYHINTS30, styleLabelPrice);
		bt2_labelMoney.setAlignment(Align.center);
		bt2_labelMoney.pack();
		bt2_labelMoney.setPosition(HD.num(55) - bt2_labelMoney.getWidth(), HD.num(10));

		wrapper2.addActor(bt2_back);
		wrapper2.addActor(bt2_labelHints);
		wrapper2.addActor(bt2_labelMoney);
		wrapper2.setTransform(true);

		//Boton 100 pistas
		Table wrapper3 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_BUYHINTS100, new Iap.onFinishedInappPurchase() {
					@Override
					public void completed(boolean completedOK) {
						if (completedOK) {
							Utilities.setPrefsUserHasInapp();
							PrefsHelper.addHints(100);
							closePopup();
							closedBuy.clicked();
						} else {
							closePopup();
							closedNoBuy.clicked();
						}
					}
				});
			}
		});

		Image bt3_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_pista"));

		bt3_back.setPosition(0 - bt3_back.getWidth() / 2f, 0);

		Label bt3_labelHints = new Label("100x", styleLabelHints);
		bt3_labelHints.setOrigin(0, 0);
		bt3_labelHints.pack();

		bt3_labelHints.setPosition((HD.num(20) - bt3_labelHints.getWidth()), HD.num(45));

		Label bt3_labelMoney = new Label(Iap.IapData.PRICE_SKU_BUYHINTS100, styleLabelPrice);
		bt3_labelMoney.setAlignment(Align.center);
		bt3_labelMoney.pack();
		bt3_labelMoney.setPosition(HD.num(55) - bt3_labelMoney.getWidth(), HD.num(10));

		wrapper3.addActor(bt3_back);
		wrapper3.addActor(bt3_labelHints);
		wrapper3.addActor(bt3_labelMoney);
		wrapper3.setTransform(true);

		// Boton de video, solo si se muestra Tapjoy
		Table wrapper4 = null;
		// The video tile is built only when the platform shows Tapjoy. A finished video reports
		// closedBuy and a failed one closedNoBuy, with no hints added here.
		if (SquareGoat.getPlatformResolver().checkShowTapjoy()) {
			wrapper4 = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					SquareGoat.getPlatformResolver().adVideoShow(new AdsHelper.onFinishedShowVideo() {
						@Override
						public void completed(boolean result) {
							if (result) {
								closePopup();
								closedBuy.clicked();
							} else {
								closePopup();
								closedNoBuy.clicked();
							}
						}
					});
				}
			});

			Image bt4_back = new Image(HD.getSpriteFromAtlases(atlasesUI, "Botton_video"));

			bt4_back.setPosition(0 - bt4_back.getWidth() / 2f, 0);
			wrapper4.addActor(bt4_back);
			wrapper4.setTransform(true);
		}

		Table tblButtons1 = new Table();
		tblButtons1.add(wrapper1).expandX().center();
		tblButtons1.add(wrapper2).expandX().center();
		tblPopup.row();
		tblPopup.add(tblButtons1).expandY().fillX().bottom();

		Table tblButtons2 = new Table();
		// Without the video tile, the 100-hint tile spans both columns so that it stays centred
		// under the first row.
		if(SquareGoat.getPlatformResolver().checkShowTapjoy()) {
			tblButtons2.add(wrapper3).expandX().center();
			tblButtons2.add(wrapper4).expandX().center();
		}else{
			tblButtons2.add(wrapper3).expandX().center().colspan(2);
		}
		tblPopup.row();
		tblPopup.add(tblButtons2).expandY().fillX().bottom();

	}

	/**
	 * Screenshot-sharing frame with one send button, for Twitter when twitter is true and Facebook
	 * otherwise. The button starts grey and disabled; setScreenshot enables it once the capture is
	 * shown.
	 */
	public void setTypeSendScreen(final boolean twitter, final PopupButtonListener clickListener) {


		TextButton.TextButtonStyle styleLogoutFB = null;
		TextButton.TextButtonStyle styleLogoutTW = null;
		Table TWwrap = null;
		Table FBwrap = null;

		if (twitter) {

			styleLogoutTW = new TextButton.TextButtonStyle();
			styleLogoutTW.font = fontPopupButton;
			styleLogoutTW.fontColor = Color.WHITE;
			styleLogoutTW.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "TW_logout"));
			styleLogoutTW.unpressedOffsetX = HD.num(25);
			styleLogoutTW.pressedOffsetX = HD.num(25);
			tbLogoutTW = new TextButton(LanguagesManager.getInstance().getString("send"), styleLogoutTW);

			tbLogoutTW.setColor(Color.GRAY);
			tbLogoutTW.setDisabled(true);

			TWwrap = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					// The disabled check stops sending before a screenshot exists. When enabled,
					// it closes, releases the texture and then calls the listener.
					if (!tbLogoutTW.isDisabled()) {
						closePopup();
						marcoTexture.dispose();
						clickListener.clicked();
					}
				}
			});
			TWwrap.add(tbLogoutTW);
			TWwrap.setTransform(true);

		} else {
				styleLogoutFB = new TextButton.TextButtonStyle();
				styleLogoutFB.font = fontPopupButton;
				styleLogoutFB.fontColor = Color.WHITE;
				styleLogoutFB.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "FB_logout"));
				styleLogoutFB.unpressedOffsetX = HD.num(25);
				styleLogoutFB.pressedOffsetX = HD.num(25);
				tbLogoutFB = new TextButton(LanguagesManager.getInstance().getString("send"), styleLogoutFB);

				tbLogoutFB.setColor(Color.GRAY);
				tbLogoutFB.setDisabled(true);

				FBwrap = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						if (!tbLogoutFB.isDisabled()) {
							closePopup();
							marcoTexture.dispose();
							clickListener.clicked();
						}
					}
				});
				FBwrap.add(tbLogoutFB);
				FBwrap.setTransform(true);

		}

		// Fondo del marco de foto
		marcoFondo = new Image(HD.getSpriteFromAtlases(atlasesUI, "marco_fondo"));
		addActor(marcoFondo);

		// Spinner mientras llega la captura
		spinner = new ActorAnim(new AnimationSprite(.1f, HD.getSpritesFromAtlases(atlasesUI, "Spinner"), 2));
		// Tilted 10 degrees, matching the rotation setScreenshot gives the captured image.
		spinner.setRotation(10f);
		addActor(spinner);

		//Marco
		marco = new Image(HD.getSpriteFromAtlases(atlasesUI, "marco"));
		addActor(marco);

		tblPopup.row();
		// Only the chosen network's wrapper is added; the other stays null. It is anchored
		// bottom-left with a left inset of a quarter of the padding and a bottom inset of half.
		if (twitter)
			tblPopup.add(TWwrap).expandY().expandX().bottom().left().pad(0f, buttonPadding / 4, buttonPadding / 2f, 0);
		else
			tblPopup.add(FBwrap).expandY().expandX().bottom().left().pad(0f, buttonPadding / 4, buttonPadding / 2f, 0);
	}

	/**
	 * Screenshot frame with both networks as icon-only buttons, each disabled until setScreenshot.
	 * Either one closes the popup, releases the texture and calls its own listener.
	 */
	public void setTypeSendScreen(final PopupButtonListener clickTwitterListener, final PopupButtonListener clickFacebookListener) {

		TextButton.TextButtonStyle styleLogoutFB = null;
		TextButton.TextButtonStyle styleLogoutTW = null;
		Table TWwrap = null;
		Table FBwrap = null;


		//TW
		styleLogoutTW = new TextButton.TextButtonStyle();
		styleLogoutTW.font = fontPopupButton;
		styleLogoutTW.fontColor = Color.WHITE;
		styleLogoutTW.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "twitter"));
		tbLogoutTW = new TextButton("", styleLogoutTW);

		tbLogoutTW.setColor(Color.GRAY);
		tbLogoutTW.setDisabled(true);

		TWwrap = GoatActor.createTable(true,-0.3f, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				if (!tbLogoutTW.isDisabled()) {
					closePopup();
					marcoTexture.dispose();
					clickTwitterListener.clicked();
				}
			}
		});
		TWwrap.add(tbLogoutTW);
		TWwrap.setTransform(true);
		// The wrapper is transformed, so setScale shrinks the icon visually to 0.7 of its size.
		TWwrap.setScale(0.7f);

		//FB
		styleLogoutFB = new TextButton.TextButtonStyle();
		styleLogoutFB.font = fontPopupButton;
		styleLogoutFB.fontColor = Color.WHITE;
		styleLogoutFB.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "facebook"));
		tbLogoutFB = new TextButton("", styleLogoutFB);

		tbLogoutFB.setColor(Color.GRAY);
		tbLogoutFB.setDisabled(true);

		FBwrap = GoatActor.createTable(true, -0.3f, true, new GoatActor.ListenerTrigger() {
			@Override
			public void fire() {
				if (!tbLogoutFB.isDisabled()) {
					closePopup();
					marcoTexture.dispose();
					clickFacebookListener.clicked();
				}
			}
		});
		FBwrap.add(tbLogoutFB);
		FBwrap.setTransform(true);
		FBwrap.setScale(0.7f);

		// Fondo del marco de foto
		marcoFondo = new Image(HD.getSpriteFromAtlases(atlasesUI, "marco_fondo"));
		addActor(marcoFondo);

		// Spinner mientras llega la captura
		spinner = new ActorAnim(new AnimationSprite(.1f, HD.getSpritesFromAtlases(atlasesUI, "Spinner"), 2));
		spinner.setRotation(10f);
		addActor(spinner);

		//Marco
		marco = new Image(HD.getSpriteFromAtlases(atlasesUI, "marco"));
		addActor(marco);

		Table tblButtonsSocial = new Table();
		tblButtonsSocial.add(TWwrap).expandY().expandX().bottom().left().pad(0f, buttonPadding / 4, buttonPadding / 2f, 0);
		// The Facebook cell's negative left pad pulls it toward the Twitter icon, closing the gap
		// left by the 0.7 scaling.
		tblButtonsSocial.add(FBwrap).expandY().bottom().pad(0f, - buttonPadding / 4, buttonPadding / 2f, 0);
		tblPopup.row();
		tblPopup.add(tblButtonsSocial).expandY().expandX().bottom().left();
	}

	/**
	 * Must run after the popup is in a stage: it divides getStage()'s size and reads
	 * getParent().getStage(). Each optional actor is positioned only if the earlier setType* calls
	 * created it.
	 */
	public void show() {
		float posX;
		float posY;

		// Centres the background: on an 800 × 480 stage, a 600 × 400 background lands at (100,
		// 40). The table is centred the same way on its own size.
		posX = getStage().getWidth() / 2f - fondoTabla.getWidth() / 2f;
		posY = getStage().getHeight() / 2f - fondoTabla.getHeight() / 2f;
		fondoTabla.setPosition(posX, posY);

		posX = getStage().getWidth() / 2f - tblPopup.getWidth() / 2f;
		posY = getStage().getHeight() / 2f - tblPopup.getHeight() / 2f;
		tblPopup.setPosition(posX, posY);
		if (imgChaman != null) {
			// With the shaman, both are lowered by a sixth of its height, e.g. 30 for a 180-high
			// image, leaving room above for the figure.
			fondoTabla.setPosition(fondoTabla.getX(), fondoTabla.getY() - (imgChaman.getHeight() / 6));
			tblPopup.setPosition((tblPopup.getX()), tblPopup.getY() - (imgChaman.getHeight() / 6));
		}

		if (btnClose != null) {
			//Añadir boton de cerrar arriba a la derecha
			posX = fondoTabla.getX() + (fondoTabla.getWidth() - (btnClose.getWidth() / 1.5f));
			posY = fondoTabla.getY() + (fondoTabla.getHeight() - (btnClose.getHeight() / 1.5f));
			btnClose.setPosition(posX, posY);
		}

		if (btnCart != null) {
			//Añadir boton del carrito arriba a la izquierda
			posX = fondoTabla.getX() - (btnCart.getWidth() / 4);
			posY = fondoTabla.getY() + (fondoTabla.getHeight() - (btnCart.getHeight() / 1.5f));
			btnCart.setPosition(posX, posY);
		}

		if (imgChaman != null) {
			// The shaman is placed mostly outside the left edge, reaching above the top: x = bgX −
			// width / 1.7, top overlap = height / 1.6.
			posX = fondoTabla.getX() - (imgChaman.getWidth() / 1.7f);
			posY = fondoTabla.getY() + (fondoTabla.getHeight() - (imgChaman.getHeight() / 1.6f));
			imgChaman.setPosition(posX, posY);

		}

		if (marco != null) {
			// The frame hangs off the bottom-right corner; the backing is offset inside it by
			// (HD.num(31), HD.num(29)), and the spinner is centred on the backing.
			posX = fondoTabla.getX() + fondoTabla.getWidth() - (marco.getWidth() / 1.4f);
			posY = fondoTabla.getY() - (marco.getHeight() / 5);
			marco.setPosition(posX, posY);
			posX += HD.num(31);
			posY += HD.num(29);
			marcoFondo.setPosition(posX, posY);
			posX = marcoFondo.getWidth() / 2 + posX - spinner.getWidth() / 2;
			posY = marcoFondo.getHeight() / 2 + posY - spinner.getHeight() / 2;
			spinner.setPosition(posX, posY);
		}

		setVisible(true);
		// Layout runs after the final positions so that cell sizes are ready for resizeButtons and
		// the navigation mapping.
		tblPopup.layout();

		// Tells the controller layer that a popup is open; closePopup calls hidePopup to match.
		game.inputNoTouch.showPopup();
		if (btnClose != null) {//añadir listener de teclas para cerrar el popup
			game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.BACK, closeListener);
		}

		// checkSonido is non-null only in the settings panel. The first two slots of each map form
		// a ring: sound, effects, right language arrow, close, back to sound. btnClose and
		// btnIdiomaRight may be null when they were not created.
		if (checkSonido != null) {//añadir listeners para esta modo multiplataforma
			game.inputNoTouch.addActorWithMap(checkSonido, new ControllerUtilities.MapActorsMoveTo(btnClose, checkEfectos, null, null));
			game.inputNoTouch.addActorWithMap(checkEfectos, new ControllerUtilities.MapActorsMoveTo(checkSonido, btnIdiomaRight, null, null));
			game.inputNoTouch.addActorWithMap(btnIdiomaRight, new ControllerUtilities.MapActorsMoveTo(checkEfectos, btnClose, null, null));
			if (btnClose != null)
				game.inputNoTouch.addActorWithMap(btnClose, new ControllerUtilities.MapActorsMoveTo(btnIdiomaRight, checkSonido, null, null));
			game.inputNoTouch.setCurrentActor(checkSonido);
		}

		// Social ring in the last two slots: Facebook, Twitter, close, with the close entry added
		// only when it exists.
		if (imgFB != null) {
			game.inputNoTouch.addActorWithMap(imgFB, new ControllerUtilities.MapActorsMoveTo(null, null, btnClose, imgTW));
			game.inputNoTouch.addActorWithMap(imgTW, new ControllerUtilities.MapActorsMoveTo(null, null, imgFB, btnClose));
			if (btnClose != null)
				game.inputNoTouch.addActorWithMap(btnClose, new ControllerUtilities.MapActorsMoveTo(null, null, imgTW, imgFB));
			game.inputNoTouch.setCurrentActor(imgFB);
		}

		// Two-button ring: first, second, close. Focus starts on the second button.
		if (tblWrapperBtn1 != null) {
			game.inputNoTouch.addActorWithMap(tblWrapperBtn1, new ControllerUtilities.MapActorsMoveTo(null, null, btnClose, tblWrapperBtn2));
			game.inputNoTouch.addActorWithMap(tblWrapperBtn2, new ControllerUtilities.MapActorsMoveTo(null, null, tblWrapperBtn1, btnClose));
			if (btnClose != null)
				game.inputNoTouch.addActorWithMap(btnClose, new ControllerUtilities.MapActorsMoveTo(null, null, tblWrapperBtn2, tblWrapperBtn1));
			game.inputNoTouch.setCurrentActor(tblWrapperBtn2);
		}

		// Moves every listener off the stage root onto a detached actor, walking a copy because
		// the loop removes from it. While the popup is open, only the listener added below reacts
		// to root-level key events.
		Stage comesfrom = getParent().getStage();
		auxListenersPlace = new Actor();
		for (EventListener list : new Array<EventListener>(comesfrom.getRoot().getListeners())) {
			auxListenersPlace.addListener(list);
			comesfrom.removeListener(list);
		}

		if (btnClose != null) {//listener back del popup normal
			// BACK closes the popup and then runs the close callback. It returns false, so the key
			// stays unhandled for any later listener.
			comesfrom.addListener(new InputListener() {
				@Override
				public boolean keyDown(InputEvent event, int keycode) {
					if (keycode == Input.Keys.BACK) {
						closePopup();
						if (btnCloseListener != null) {
							btnCloseListener.clicked();
						}
					}
					return false;
				}
			});
		} else {
			if (closeAppBack) {//Esto sirve para el popup de salir
				// Exit popup without a close button: BACK closes it, which restores the stage
				// listeners, and then asks the application to exit.
				comesfrom.addListener(new InputListener() {
					@Override
					public boolean keyDown(InputEvent event, int keycode) {
						if (keycode == Input.Keys.BACK) {
							closePopup();

							Gdx.app.exit();
						}
						return false;
					}
				});
			}
		}


		// Runs last, once the table has final positions, so the measured widths are the ones
		// shown.
		resizeButtons();//para centrar y reescalar el texto de los botones si es necesario
	}

	/**
	 * Caps oversized texts after layout: each actor larger than its limit is shrunk by limit /
	 * size through Utilities.scaleActor, then the table is laid out again. Limits: message height
	 * 210, "no" button 35, small buttons 65, restore 220, each through HD.num. For example, a
	 * message 420 high gets scale 0.5. Absent actors are skipped.
	 */
	private void resizeButtons() {
		tblPopup.layout();//para poder hacer todas estas operaciones
		if (labelTextFront != null){
			labelTextFront.layout();
			if (labelTextFront.getHeight() > HD.num(210)) {//Si ocupa demasiado altura se reduce
				float scale = HD.num(210) / labelTextFront.getHeight();
				Utilities.scaleActor(labelTextFront, scale);
				labelTextFront.layout();
				tblPopup.layout();
			}
		}
		if(tbGPNo != null) {
			tbGPNo.layout();
			if (tbGPNo.getWidth() > HD.num(35)) {//Si ocupa demasiado ancho se reduce
				float scale = HD.num(35) / tbGPNo.getWidth();
				Utilities.scaleActor(tbGPNo, scale);
				tbGPNo.layout();
				tblPopup.layout();
			}
		}
		if(tbSmall1 != null) {
			tbSmall1.layout();
			if (tbSmall1.getWidth() > HD.num(65)) {//Si ocupa demasiado ancho se reduce
				float scale = HD.num(65) / tbSmall1.getWidth();
				Utilities.scaleActor(tbSmall1, scale);
				tbSmall1.layout();
				tblPopup.layout();
			}
		}
		if(tbSmall2 != null) {
			tbSmall2.layout();
			if (tbSmall2.getWidth() > HD.num(65)) {//Si ocupa demasiado ancho se reduce
				float scale = HD.num(65) / tbSmall2.getWidth();
				Utilities.scaleActor(tbSmall2, scale);
				tbSmall2.layout();
				tblPopup.layout();
			}
		}
		if(tbRestorePurchases != null) {
			tbRestorePurchases.layout();
			if (tbRestorePurchases.getWidth() > HD.num(220)) {//Si ocupa demasiado ancho se reduce
				float scale = HD.num(220) / tbRestorePurchases.getWidth();
				Utilities.scaleActor(tbRestorePurchases, scale);
				tbRestorePurchases.layout();
				tblPopup.layout();
			}
		}

	}

	/**
	 * Order matters. FontHelper switches first, so font46 and font26 are the new language's fonts
	 * when they are read below; then the choice is saved and the string table changed before any
	 * text is fetched. Afterwards every text is rebuilt and the button sizes are capped again.
	 */
	private void changeLangInterface(String newLanguage) {
		FontHelper.getInstance(game).changeLang(newLanguage);
		PrefsHelper.setLanguage(newLanguage);
		LanguagesManager.getInstance().changeCurrentLanguage(newLanguage);
		langName = newLanguage;
		changeTextActor(labelSonido, FontHelper.getInstance(game).font46, LanguagesManager.getInstance().getString("music"));
		changeTextActor(labelEfectos, FontHelper.getInstance(game).font46, LanguagesManager.getInstance().getString("effects"));
		changeTextActor(labelIdioma, FontHelper.getInstance(game).font46, LanguagesManager.getInstance().getString("langName"));
		// The flag comes from the same "bandera_" + code naming used when the panel was built.
		imgFlag.setDrawable(new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "bandera_" + langName)));
		// The Facebook and Twitter buttons only log off, so both are relabelled "logout", whatever
		// their login state, as the constructor labels them.
		changeTextActor(tbLogoutFB, FontHelper.getInstance(game).font26, LanguagesManager.getInstance().getString("logout"));
		changeTextActor(tbLogoutTW, FontHelper.getInstance(game).font26, LanguagesManager.getInstance().getString("logout"));
		// The game-services text is recomputed from the stored sign-in flag, so it matches what
		// the button currently does.
		if(tbLogoutGP != null)
		changeTextActor(tbLogoutGP, FontHelper.getInstance(game).font26, PrefsHelper.gameServiceIsSigned() ? LanguagesManager.getInstance().getString("logout") : LanguagesManager.getInstance().getString("login"));
		if(tbRestorePurchases != null)
		changeTextActor(tbRestorePurchases, FontHelper.getInstance(game).font26, LanguagesManager.getInstance().getString("restore_purchases"));
		// Lays out the table before resizeButtons so that the new text widths are measured.
		tblPopup.layout();
		resizeButtons();

	}

	/**
	 * Changes the font on the actor's existing style object, not on a copy, so every actor sharing
	 * that style gets the font too; setStyle then makes the actor re-measure. Actors that are
	 * neither Label nor TextButton, and null, are ignored.
	 */
	private void changeTextActor(Actor actor, BitmapFont font, String text) {
		if (actor instanceof Label) {
			Label lbl = (Label) actor;
			Label.LabelStyle style = lbl.getStyle();
			style.font = font;
			lbl.setStyle(style);
			lbl.setText(text);
		} else if (actor instanceof TextButton) {
			TextButton tb = (TextButton) actor;
			TextButton.TextButtonStyle style = tb.getStyle();
			style.font = font;
			tb.setStyle(style);
			tb.setText(text);
		}
	}

	/**
	 * Replaces the placeholder backing with the captured image and enables whichever send buttons
	 * exist. It must only be called after setTypeSendScreen, since marcoFondo and marco are used
	 * directly. The new Texture is owned here and is disposed when the popup closes, or when a
	 * later call replaces it.
	 */
	public void setScreenshot(FileHandle file) {

		// The placeholder is removed first; the new image is added last and then moved one step
		// down. When marco is the last child, the picture ends up under the frame but above the
		// spinner.
		marcoFondo.remove();

		// A second call disposes the previous capture before loading the next one.
		if (marcoTexture != null)
			marcoTexture.dispose();
		marcoTexture = new Texture(file);
		marcoFondo = new Image(marcoTexture);

		addActor(marcoFondo);

		marcoFondo.setZIndex(marcoFondo.getZIndex() - 1);
		// Tilted 10 degrees to match the spinner and the placeholder slot.
		marcoFondo.setRotation(10f);

		// Scales the picture to a fixed height while keeping its aspect ratio. An 800 × 500
		// capture with HD.num(125) = 125 gives ratio 4, so it becomes 200 × 125.
		float ratio = (marcoFondo.getHeight() / (HD.num(125)));
		marcoFondo.setHeight(HD.num(125));
		marcoFondo.setWidth(marcoFondo.getWidth() / ratio);

		// Placed relative to marco, so show must already have positioned the frame; the offsets
		// differ slightly from the placeholder's.
		marcoFondo.setPosition(marco.getX() + HD.num(30), marco.getY() + HD.num(21));


		// Enables whichever send buttons exist. The single-network screen creates only one; the
		// Facebook and Twitter fields may also still hold buttons from another build path.
		if (tbLogoutFB != null) {
			tbLogoutFB.setColor(Color.WHITE);
			tbLogoutFB.setDisabled(false);
		}
		if (tbLogoutTW != null) {
			tbLogoutTW.setColor(Color.WHITE);
			tbLogoutTW.setDisabled(false);
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * reloadListeners goes first because it needs the parent stage, which remove() at the end
	 * detaches. The screenshot texture is released, the controller layer is told the popup is
	 * gone, and the group is hidden and taken out of its parent.
	 */
	private void closePopup() {
		reloadListeners();
		if (marcoTexture != null)
			marcoTexture.dispose();
		game.inputNoTouch.hidePopup();
		setVisible(false);
		remove();
	}
}
