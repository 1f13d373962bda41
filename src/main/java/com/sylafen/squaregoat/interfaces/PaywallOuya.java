/*
 * Builds a hidden popup that offers an in-app unlock purchase, with a goat picture, three scaled
 * screenshots, localized texts and controller button hints. show() must run once the group sits on
 * a stage. It lays everything out against the stage size and registers the close and buy listeners
 * for the BACK and BUY action keys. It also parks the stage root's listeners on a spare actor so
 * they do not fire while the popup is open. Either listener restores those listeners through
 * reloadListeners(), hides the popup and detaches the group.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

public class PaywallOuya extends WidgetGroup {
	
    private Image cabra;
    private Image fondo;

    private Image buttonO;
    private Image buttonA;
    
    private Label info;
    private Label levels;
    private Label buy;
    private Label cancel;
    
    private Image captura1;
    private Image captura2;
    private Image captura3;
    
    private SquareGoat game;
    /**
     * Holds the stage root's listeners between show() and reloadListeners(). It stays null until
     * show() has run.
     */
    private Actor auxListenersPlace;
    
    public PaywallOuya(SquareGoat game) {
    	this.game = game;
 
    	Array<TextureAtlas> atlasesUI1 = HD.getTextureAtlas(game, "data/ui/UI.txt");
    	Array<TextureAtlas> atlasesUI3 = HD.getTextureAtlas(game, "data/ui/UI3.txt");
        
		BitmapFont fontPaywall = FontHelper.getInstance(game).fontOut46;
       	// A second font data is read from the same font file so that scaling it to 0.7 leaves the
       	// shared fontOut46 at its own size; the new font reuses the original's texture region.
       	BitmapFont.BitmapFontData fontPopupReducedData = new BitmapFont.BitmapFontData(fontPaywall.getData().getFontFile(), false);
       	BitmapFont fontPopupReduced = new BitmapFont(fontPopupReducedData, fontPaywall.getRegion(), fontPaywall.usesIntegerPositions());
       	fontPopupReduced.getData().setScale(0.7F);
       	
       	Label.LabelStyle stylePaywall = new Label.LabelStyle();
       	stylePaywall.font = fontPopupReduced;
        
        this.fondo = new Image(HD.getSpriteFromAtlases(atlasesUI3, "fondo_niveles"));   
        this.cabra = new Image(HD.getSpriteFromAtlases(atlasesUI1, "cabra_alegre"));
        
        this.buttonO = new Image(HD.getSpriteFromAtlases(atlasesUI3, "BOTTON_O"));
        this.buttonA = new Image(HD.getSpriteFromAtlases(atlasesUI3, "BOTTON_A"));
        
        this.levels = new Label(LanguagesManager.getInstance().getString("paywall_levels"), stylePaywall);
        this.info = new Label(LanguagesManager.getInstance().getString("paywall_info"), stylePaywall);
        // Wraps within the width that show() sets on it.
        info.setWrap(true);
    	info.setAlignment(Align.center);
    	this.buy = new Label(LanguagesManager.getInstance().getString("paywall_buy"), stylePaywall);
    	this.cancel = new Label(LanguagesManager.getInstance().getString("paywall_later"), stylePaywall);
        
    	this.captura1 = new Image(HD.getSpriteFromAtlases(atlasesUI3, "PANTALLAZO01"));
    	this.captura2 = new Image(HD.getSpriteFromAtlases(atlasesUI3, "PANTALLAZO02"));
    	this.captura3 = new Image(HD.getSpriteFromAtlases(atlasesUI3, "PANTALLAZO03"));
		// Scale only affects drawing, so getWidth() still returns the unscaled size; show()
		// multiplies by getScaleX() where it needs the drawn width.
		captura1.setScale(0.8F);
		captura2.setScale(0.8F);
		captura3.setScale(0.8F);
    	
        addActor(fondo);
        addActor(cabra);
        
        addActor(captura1);
        addActor(captura2);
        addActor(captura3);
        
        addActor(levels);
        
        addActor(buttonO);
        addActor(buttonA);
        addActor(info);
        addActor(buy);
        addActor(cancel);
        
        // Stays hidden until show() has positioned the children.
        setVisible(false);
        
    }
    
    /**
     * Input listener para el evento de pulsar en el botón de 
     * "cerrar" el paywall
     */
    private InputListener closeListener = new InputListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			// Must run before remove(), since reloadListeners() reaches the stage through
			// getParent(), which is gone once the group is detached.
			reloadListeners();
            game.inputNoTouch.hidePopup();
            setVisible(false);
            remove();
        	// Returning false means this listener does not claim the touch, so no touchUp or drag
        	// follows for it.
        	return false;
        }
    };
    
    /**
     * Input listener para el evento de pulsar en el botón de 
     * "buy" del paywall
     */
    private InputListener buyListener = new InputListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			reloadListeners();
            SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_UNLOCK, new Iap.onFinishedInappPurchase() {
				
				@Override
				public void completed(boolean completedOK) {
					// The unlock flag is stored only on a successful purchase; a failed or
					// cancelled one leaves the preferences as they were.
					if (completedOK) {
						PrefsHelper.setInappBuy(Iap.IapData.SKU_UNLOCK, true);
					}
				}
			});
            // The popup closes right after starting the purchase, without waiting for the
            // callback.
            game.inputNoTouch.hidePopup();
            setVisible(false);
            remove();
        	return false;
        }
    };
    
    /**
     * Coloca los elementos del paywall y lo muestra, guardando aparte
     * los listeners del stage mientras está abierto
     */
	public void show() {
		game.inputNoTouch.showPopup();
        game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.BACK, closeListener);
        game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.BUY, buyListener);

    	// Vertical margin that centres the design height in the real stage height, e.g. a stage
    	// 800 high with desiredHeigth 720 gives 40.
    	float offSetY = ((getStage().getHeight() - ResizerStage.desiredHeigth) / 2);
    	
       	fondo.setY(getStage().getHeight() / 2 - fondo.getHeight() / 2);
       	
    	cabra.setRotation(-15);
    	cabra.setPosition(0, HD.num(20));
    	
    	// The bottom row is built right to left from cancel, with each item placed against the X
    	// of the one already set, so this order must be kept.
    	cancel.setPosition(getStage().getWidth() - cancel.getWidth() - HD.num(10) - ResizerStage.offSetXOuya, HD.num(40) + offSetY + ResizerStage.offSetYOuya);
    	buttonA.setPosition(cancel.getX() - buttonA.getWidth(), cancel.getY() + cancel.getHeight()/2 - buttonA.getHeight()/2 - HD.num(10));
    	buy.setPosition(buttonA.getX() - buy.getWidth() - HD.num(10), cancel.getY());
    	buttonO.setPosition(buy.getX() - buttonO.getWidth(), buttonA.getY());
    	// info is as wide as the button row plus 20 units, and its right edge sits at the stage's
    	// right margin, so it lines up just above the row.
    	info.setWidth(buttonO.getWidth() + buy.getWidth() + HD.num(20) + buttonA.getWidth() + cancel.getWidth());
    	info.setPosition(getStage().getWidth() - info.getWidth()- ResizerStage.offSetXOuya, buttonO.getY() + buttonO.getHeight() + HD.num(20));
    	
    	levels.setPosition(getStage().getWidth() / 2 - levels.getWidth() / 2, HD.num(420) + offSetY - ResizerStage.offSetYOuya);
    	captura1.setPosition(HD.num(20) + ResizerStage.offSetXOuya, levels.getY() - captura1.getHeight() - HD.num(10));
    	// captura2 is centred and captura3 right-aligned using the scaled width, since getWidth()
    	// ignores the 0.8 scale.
    	captura2.setPosition(getStage().getWidth() / 2 - captura2.getWidth()*captura2.getScaleX() / 2, captura1.getY());
    	captura3.setPosition(getStage().getWidth() - captura3.getWidth()*captura3.getScaleX() - ResizerStage.offSetXOuya, captura1.getY());
    	
    	
        auxListenersPlace = new Actor();
        // The listeners are copied to a new Array first, because removing them while iterating the
        // root's own list would change it underneath the loop.
        for (EventListener list : new Array<EventListener>(getStage().getRoot().getListeners())) {
        	auxListenersPlace.addListener(list);
        	getStage().removeListener(list);
        }
		setVisible(true);
	}
 
	protected void reloadListeners() {
		// Clears whatever listeners were added to the root while the popup was open, before
		// putting the saved ones back.
		for (EventListener list : new Array<EventListener>(getParent().getStage().getRoot().getListeners())) {
        	getParent().getStage().removeListener(list);
		}
		// auxListenersPlace is null if show() never ran, and then nothing is restored.
		if (auxListenersPlace != null) {
	    	for (EventListener list : new Array<EventListener>(auxListenersPlace.getListeners())) {
	        	getParent().getStage().addListener(list);
	        	auxListenersPlace.removeListener(list);
	    	}
		}
	}
    
}
