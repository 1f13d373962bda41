/*
 * Shows a two-button rating prompt, unless the user has already answered it or the platform turns
 * rating off.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.interfaces.Popup;

public class AppRater {
        
        
        public static void showPopUp(final SquareGoat game, Stage stage){
                
                // Both conditions must hold: no answer has been stored and the platform resolver
                // allows rating.
                if (!PrefsHelper.appraterIsDontShowAgain() && SquareGoat.getPlatformResolver().checkShowAppRater()){
                        Popup popupRater = new Popup(game, LanguagesManager.getInstance().getString("popupRate"));
                        popupRater.setTypeTwoButtons(LanguagesManager.getInstance().getString("yes"), true, new Popup.PopupButtonListener(){
                                @Override
                                public void clicked(){
                                        // Either answer stores the don't-show-again flag, so the
                                        // popup appears at most until the first click.
                                        PrefsHelper.appraterSetDontShowAgain();
                                        // Opens the platform's market link after saving the flag.
                                        Gdx.net.openURI(SquareGoat.getPlatformResolver().getMarketLink());      
                                }}, LanguagesManager.getInstance().getString("no"), true, new Popup.PopupButtonListener(){
                                @Override
                                public void clicked(){
                                        PrefsHelper.appraterSetDontShowAgain();
                                }
                        });
                        stage.addActor(popupRater);
                        popupRater.show();
                }
        }
        

}
