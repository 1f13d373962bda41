/*
 * Turns keyboard keys and game controller input into focus moves and simulated touches on scene2d
 * actors. Each screen registers actors with their neighbours in each direction, plus listeners for
 * named actions. Direction inputs walk that neighbour map through setCurrentActor. Confirm inputs
 * fire a synthetic touchDown on the focused actor or, with none focused, call the JUMP or else the
 * BUY listener. When a controller connects, a hand image is built and, on screens that ask for it,
 * drawn under the focused actor. showPopup and hidePopup save and restore the navigation state,
 * and GenericController maps the selected pad's raw codes to the logical buttons checked here.
 */
package com.sylafen.squaregoat.util.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.ActionKey;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.ActorFocusChangeListener;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.MapActorsMoveTo;
import com.sylafen.squaregoat.util.controller.pads.Xbox360Pad;

import java.util.HashMap;

public class InputProcessorNoTouch implements InputProcessor, ControllerListener
{
	/**
	 * Neighbour map for each navigable actor on the current screen; every changeScreen call
	 * replaces it with a fresh empty map.
	 */
	private HashMap<Actor, MapActorsMoveTo> hashActorMaps;
	/**
	 * One listener per named action; an action with no entry makes its input do nothing.
	 */
	private HashMap<ActionKey, InputListener> hashActionKeys;
	/**
	 * Notified on every setCurrentActor call, including with null; changeScreen with a null
	 * listener keeps the previous one.
	 */
	private ActorFocusChangeListener actorFocusChangeListener = null;
	/**
	 * Set by setHandIcons when a controller connects; nothing in this class sets it back to false.
	 */
	private boolean controllerAttached = false;
	
	
	/**
	 * The hand is only placed or pressed when this and controllerAttached are both true.
	 */
	private boolean showHand = false;
	private Sprite handOpen, handClosed;
	private Image hand;
	private Actor currentActor;
	private Array<TextureAtlas> atlasesUI = null;
	
	
	/**
	 * Snapshot taken by showPopup and put back by hidePopup; it holds references to the same maps,
	 * not copies.
	 */
	private HashMap<Actor, MapActorsMoveTo> bckPop_hashActorMaps;
	private HashMap<ActionKey, InputListener> bckPop_hashActionKeys;
	private Actor bckPop_currentActor;
	private boolean bckPop_showHand;
	
	/**
	 * Starts with empty maps, no focus and no hand, so handlers that read the maps can run before
	 * any screen registers.
	 */
	public InputProcessorNoTouch()
	{
		changeScreen(false);
	}
	
	/**
	 * Drops every registered actor and action listener and clears focus, so callers must register
	 * again after this. The old hand is reset to the open sprite and detached only when the new
	 * screen shows a hand and a controller is attached.
	 */
	public void changeScreen(boolean showHand)
	{
		this.showHand = showHand;
		currentActor = null;
		hashActorMaps = new HashMap<Actor, MapActorsMoveTo>();
		hashActionKeys = new HashMap<ActionKey, InputListener>();
		
		if (this.showHand && controllerAttached) // reset and detach the old hand
		{
			if (hand != null)
			{
				hand.setDrawable(new SpriteDrawable(handOpen));
				hand.remove();
			}
		}
	}
	
	/**
	 * Installs the focus listener only when one is given; null keeps whichever listener was set
	 * before.
	 */
	public void changeScreen(ActorFocusChangeListener actorFocusChangeListener, boolean showHand)
	{
		changeScreen(showHand);

		if (actorFocusChangeListener != null)
			this.actorFocusChangeListener = actorFocusChangeListener;
	}
	
	/**
	 * The screen's maps move into the backup fields and new empty ones are made, so the popup
	 * registers its own actors without touching the screen's. A second call before hidePopup
	 * overwrites the backup.
	 */
	public void showPopup()
	{
		// copy back up for restoring later after the popup is closed
		bckPop_showHand = showHand;
		bckPop_currentActor = currentActor;
		bckPop_hashActorMaps = hashActorMaps;
		bckPop_hashActionKeys = hashActionKeys;
		
		// "change" screen without getting rid of the existing buttons/actionkeys
		changeScreen(null, true);
	}
	
	/**
	 * Refocusing the saved actor through setCurrentActor moves the hand back to it and notifies
	 * the listener.
	 */
	public void hidePopup()
	{
		// restore back up after popup was hidden
		showHand = bckPop_showHand;
		if (!showHand && hand != null)
			hand.remove(); // restored screen has no hand
		hashActorMaps = bckPop_hashActorMaps;
		hashActionKeys = bckPop_hashActionKeys;
		setCurrentActor(bckPop_currentActor);
	}		
	
	/**
	 * A later put for the same actor replaces its earlier map. Any actor that can gain focus needs
	 * an entry, because the move methods read the focused actor's entry without a null check.
	 */
	public void addActorWithMap(Actor actor, MapActorsMoveTo mapActorsMoveTo)
	{
		hashActorMaps.put(actor, mapActorsMoveTo);
	}
	
	/**
	 * Sets focus, tells the listener and, when the hand is shown, places it at the actor's
	 * horizontal centre. Parent and grandparent offsets are added because actor positions are
	 * relative to their parent. Inside a ScrollPane, x is recomputed from the scroll amount
	 * instead. setHandIcons must have run before this when showHand is true.
	 */
	public void setCurrentActor(Actor actor)
	{
		// With null, the listener still receives null and the hand keeps its last position.
		if (actor == null)
			setCurrentActorNone();
		
		currentActor = actor;
		
		if (actorFocusChangeListener != null)
			actorFocusChangeListener.actorFocusChanged(currentActor);
		
		if (showHand && controllerAttached && actor != null)
		{
			// place the hand at the actor's centre, just below it
			float posX = actor.getX() + actor.getWidth() * actor.getScaleX() / 2f;
			
			// Subtracting the hand's height puts its top edge at the actor's vertical centre.
			float posY = actor.getY() + actor.getHeight() * actor.getScaleY() / 2f - hand.getHeight();
			
			if (actor.getParent() != null)
			{
				posX += actor.getParent().getX();
				posY += actor.getParent().getY();
			}
			// An actor added straight to the stage has the stage root as parent, whose parent is
			// null, so this block is skipped.
			if (actor.getParent().getParent() != null)
			{
				posX += actor.getParent().getParent().getX();
				posY += actor.getParent().getParent().getY();
			
				// Here the summed x is replaced by actor x minus the pane's scroll plus half the
				// unscaled width; y keeps the sum above. Example: x 500, scrollX 320, width 60
				// gives 500 - 320 + 30 = 210.
				if (actor.getParent().getParent() instanceof ScrollPane)
				{
					ScrollPane scrollParent = (ScrollPane) actor.getParent().getParent();
					posX = actor.getX() - scrollParent.getScrollX() + actor.getWidth() / 2f;
				}
				
				// One level deeper, the parent's x is added back as well.
				if (actor.getParent().getParent().getParent() != null)
					if (actor.getParent().getParent().getParent() instanceof ScrollPane)
					{
						ScrollPane scrollParent = (ScrollPane) actor.getParent().getParent().getParent();
						posX = actor.getX() - scrollParent.getScrollX() + actor.getParent().getX() + actor.getWidth() / 2f;
					}
			}
			
			hand.setPosition(posX, posY);
			
			// The hand joins the focused actor's stage once; later calls only move it.
			if (!hand.hasParent())
				actor.getStage().addActor(hand);
		}
	}
	
	/**
	 * Only clears the field; the listener and the hand are left untouched.
	 */
	public void setCurrentActorNone()
	{
		if (currentActor != null)
			currentActor = null;
	}
	
	public void addActionKey(ActionKey actionKey, InputListener inpLst)
	{
		hashActionKeys.put(actionKey, inpLst);
	}
	
	public Actor getCurrentActor()
	{
		return currentActor;
	}
	
	/**
	 * Reads sprites from the atlases passed to setAtlasUI, so that call must come first. Each call
	 * builds a new hand Image.
	 */
	public void setHandIcons()
	{
		controllerAttached = true;
		
		handOpen = HD.getSpriteFromAtlases(atlasesUI, "hand_open");
		handClosed = HD.getSpriteFromAtlases(atlasesUI, "hand_close");
		hand = new Image(handOpen);
	}
	
	/**
	 * Visibility only; the hand stays attached and keeps its position.
	 */
	public void hideHand()
	{
		if (hand != null)
			hand.setVisible(false);
	}
	public void showHand()
	{
		if (hand != null)
			hand.setVisible(true);
	}
	
	public boolean hasControllerAttached()
	{
		return controllerAttached;
	}
	
	public void setAtlasUI(Array<TextureAtlas> atlasesUI)
	{
		this.atlasesUI = atlasesUI;
	}
	
	/**
	 * Does nothing when there is no focus or no left neighbour. Otherwise focus moves through
	 * setCurrentActor, which also moves the hand.
	 */
	private void moveFocusLeft()
	{
		if (currentActor != null)
		{
			MapActorsMoveTo mapActorsMoveTo = hashActorMaps.get(currentActor);
			
			if (mapActorsMoveTo.actorLeft != null)
				setCurrentActor(mapActorsMoveTo.actorLeft);
		}
	}
	
	/**
	 * Same as moveFocusLeft, along the right link.
	 */
	private void moveFocusRight()
	{
		if (currentActor != null)
		{
			MapActorsMoveTo mapActorsMoveTo = hashActorMaps.get(currentActor);
			
			if (mapActorsMoveTo.actorRight != null)
				setCurrentActor(mapActorsMoveTo.actorRight);
		}
	}
	
	/**
	 * Same as moveFocusLeft, along the up link.
	 */
	private void moveFocusUp()
	{
		if (currentActor != null)
		{
			MapActorsMoveTo mapActorsMoveTo = hashActorMaps.get(currentActor);
			
			if (mapActorsMoveTo.actorUp != null)
				setCurrentActor(mapActorsMoveTo.actorUp);
		}
	}
	
	/**
	 * Same as moveFocusLeft, along the down link.
	 */
	private void moveFocusDown()
	{
		if (currentActor != null)
		{
			MapActorsMoveTo mapActorsMoveTo = hashActorMaps.get(currentActor);
			
			if (mapActorsMoveTo.actorDown != null)
				setCurrentActor(mapActorsMoveTo.actorDown);
		}
	}
	
	/**
	 * With focus, fires a synthetic touchDown at the focused actor with button -1. Without focus,
	 * the JUMP listener runs if one is registered, otherwise BUY. These listeners are called
	 * directly, not through the stage, with zeros for coordinates, pointer and button.
	 */
	private void enterFocusOrJump()
	{
		if (currentActor != null)
		{
			// The closed hand shows the press; the sequence below reopens it after 0.25 seconds.
			if (showHand && controllerAttached)
				hand.setDrawable(new SpriteDrawable(handClosed));
			
			InputEvent event = new InputEvent();
			event.setType(Type.touchDown);
			event.setButton(-1);
			currentActor.fire(event);
			
			if (showHand && controllerAttached)
			{
				// The inner action returns true, so it ends after one step.
				SequenceAction seq = new SequenceAction();
				seq.addAction(Actions.delay(0.25f));
				seq.addAction(new Action() {
					
					@Override
					public boolean act(float delta)
					{
						hand.setDrawable(new SpriteDrawable(handOpen));
						
						return true;
					}
				});
				
				currentActor.getStage().addAction(seq);
			}
		}
		else if (hashActionKeys.containsKey(ActionKey.JUMP))
		{
			InputEvent event = new InputEvent();
			event.setType(Type.touchDown);
			InputListener inpLst = hashActionKeys.get(ActionKey.JUMP);
			inpLst.touchDown(event, 0, 0, 0, 0);
		}
		else if (hashActionKeys.containsKey(ActionKey.BUY))
		{
			InputEvent event = new InputEvent();
			event.setType(Type.touchDown);
			InputListener inpLst = hashActionKeys.get(ActionKey.BUY);
			inpLst.touchDown(event, 0, 0, 0, 0);
		}
	}
	
	/**
	 * Calls the PAUSE listener directly, without going through the stage; with no PAUSE listener
	 * registered, nothing happens.
	 */
	private void pause()
	{
		if (hashActionKeys.containsKey(ActionKey.PAUSE))
		{
			InputEvent event = new InputEvent();
			event.setType(Type.touchDown);
			InputListener inpLst = hashActionKeys.get(ActionKey.PAUSE);
			inpLst.touchDown(event, 0, 0, 0, 0);
		}
	}
	
	/**
	 * Same pattern as pause, for BACK.
	 */
	private void back()
	{
		if (hashActionKeys.containsKey(ActionKey.BACK))
		{
			InputEvent event = new InputEvent();
			event.setType(Type.touchDown);
			InputListener inpLst = hashActionKeys.get(ActionKey.BACK);
			inpLst.touchDown(event, 0, 0, 0, 0);
		}
	}
	
	/**
	 * Same pattern as pause, for UNLOCK.
	 */
	private void unlockGame()
	{
		if (hashActionKeys.containsKey(ActionKey.UNLOCK))
		{
			InputEvent event = new InputEvent();
			event.setType(Type.touchDown);
			InputListener inpLst = hashActionKeys.get(ActionKey.UNLOCK);
			inpLst.touchDown(event, 0, 0, 0, 0);
		}
	}
	
	/**
	 * Keyboard mapping: DPAD key codes move focus; Enter, left Ctrl, right Alt and V confirm; P
	 * pauses; the DEL code goes back; Escape exits the app. Returns false for every key, so the
	 * event still counts as unhandled.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		if (keycode == Keys.DPAD_LEFT)
			moveFocusLeft();
		else if (keycode == Keys.DPAD_RIGHT)
			moveFocusRight();
		else if (keycode == Keys.DPAD_UP)
			moveFocusUp();
		else if (keycode == Keys.DPAD_DOWN)
			moveFocusDown();
		else if (keycode == Keys.ENTER || keycode == Keys.CONTROL_LEFT || keycode == Keys.ALT_RIGHT || keycode == Keys.V)
			enterFocusOrJump();
		else if (keycode == Keys.P)
			pause();
		else if (keycode == Keys.DEL)
			back();
		else if (keycode == Keys.ESCAPE)
			Gdx.app.exit();
			
		return false;
	}

	/**
	 * This and the other empty callbacks ignore their input and return false.
	 */
	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value)
	{
		return false;
	}

	/**
	 * Focus only moves at full deflection, where the value reaches -1 or 1. Both directions of an
	 * axis share one code, so the sign picks the direction. Example: on the Xbox 360 mapping, axis
	 * 0 at -1.0 moves left, while at 0.99 it does nothing.
	 */
	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value)
	{
		if (axisCode == GenericController.JOYSTICK_LEFT_LEFT && value <= -1.0f)
			moveFocusLeft();
		else if (axisCode == GenericController.JOYSTICK_LEFT_RIGHT && value >= 1.0f)
			moveFocusRight();
		else if (axisCode == GenericController.JOYSTICK_LEFT_UP && value <= -1.0f)
			moveFocusUp();
		else if (axisCode == GenericController.JOYSTICK_LEFT_DOWN && value >= 1.0f)
			moveFocusDown();
		
		return false;
	}

	/**
	 * Unlike keyDown, these are separate ifs, so a code shared by several logical buttons runs
	 * each of their actions. The Xbox 360 mapping leaves the DPAD codes unset and handles its
	 * D-pad in povMoved.
	 */
	@Override
	public boolean buttonDown(Controller controller, int buttonCode)
	{
		if (buttonCode == GenericController.DPAD_LEFT)
			moveFocusLeft();
		if (buttonCode == GenericController.DPAD_RIGHT)
			moveFocusRight();
		if (buttonCode == GenericController.DPAD_UP)
			moveFocusUp();
		if (buttonCode == GenericController.DPAD_DOWN)
			moveFocusDown();
		
		if (buttonCode == GenericController.BUTTON_A || buttonCode == GenericController.BUTTON_L1 || buttonCode ==  GenericController.BUTTON_R1
				 || buttonCode == GenericController.BUTTON_L2 || buttonCode ==  GenericController.BUTTON_R2
					|| buttonCode ==GenericController.BUTTON_L3 || buttonCode ==  GenericController.BUTTON_R3)
			enterFocusOrJump();
		
		if (buttonCode == GenericController.BUTTON_B)
		back();
		
		 if (buttonCode == GenericController.BUTTON_PAUSE || buttonCode == GenericController.BUTTON_SPECIAL)
			pause();
		
		if (buttonCode == GenericController.BUTTON_Y)
			unlockGame();
		
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode)
	{
		return false;
	}

	/**
	 * Only the first connection selects a pad and builds the hand; later ones are ignored.
	 * setAtlasUI must already have been called.
	 */
	@Override
	public void connected(Controller controller)
	{
		if (GenericController.currentController == null)
		{
			// take the first listed controller rather than the one that triggered the event
			GenericController.setCurrentController(Controllers.getControllers().get(0));
			setHandIcons();
		}
	}

	/**
	 * Leaves the selected pad and controllerAttached as they were.
	 */
	@Override
	public void disconnected(Controller controller)
	{
	}

	/**
	 * Only the Xbox 360 mapping assigns the four POV directions compared here.
	 */
	@Override
	public boolean povMoved(Controller controller, int povCode, PovDirection value)
	{
		// just xbox 360 for now
		
		if (value == GenericController.DPAD_POV_LEFT)
			moveFocusLeft();
		else if (value == GenericController.DPAD_POV_RIGHT)
			moveFocusRight();
		else if (value == GenericController.DPAD_POV_UP)
			moveFocusUp();
		else if (value == GenericController.DPAD_POV_DOWN)
			moveFocusDown();

		return false;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value)
	{
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value)
	{
		return false;
	}

	
	/**
	 * Holds the selected pad and, in static fields shared across the app, the raw codes that stand
	 * for each logical input. A pad name that matches no mapping leaves every code as it was: 0 or
	 * null if never set.
	 */
	public static class GenericController
	{
		private static Controller currentController = null;
		
		private static int JOYSTICK_LEFT_LEFT, JOYSTICK_LEFT_UP, JOYSTICK_LEFT_RIGHT, JOYSTICK_LEFT_DOWN;
		private static int DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN;
		private static PovDirection DPAD_POV_LEFT, DPAD_POV_RIGHT, DPAD_POV_UP, DPAD_POV_DOWN;
		private static int BUTTON_A, BUTTON_B, BUTTON_X, BUTTON_Y, BUTTON_L1, BUTTON_L2, BUTTON_L3, BUTTON_R1, BUTTON_R2, BUTTON_R3, BUTTON_PAUSE, BUTTON_SPECIAL;
		
		public static void setCurrentController(Controller currentController)
		{
			GenericController.currentController = currentController;
			
			// Checks run in order, so a name matching several tests gets the first mapping.
			if (isXbox360())
			{
				// xbox 360
				
				JOYSTICK_LEFT_LEFT = 0;
				JOYSTICK_LEFT_RIGHT = 0;
				JOYSTICK_LEFT_UP = 1;
				JOYSTICK_LEFT_DOWN = 1;
				DPAD_POV_LEFT = Xbox360Pad.BUTTON_DPAD_LEFT;
				DPAD_POV_RIGHT = Xbox360Pad.BUTTON_DPAD_RIGHT;
				DPAD_POV_UP = Xbox360Pad.BUTTON_DPAD_UP;
				DPAD_POV_DOWN = Xbox360Pad.BUTTON_DPAD_DOWN;
				BUTTON_PAUSE = Keys.BUTTON_START;
				BUTTON_SPECIAL = Keys.MENU;
				BUTTON_A = Keys.BUTTON_A;
				BUTTON_B = Keys.BUTTON_B;
				BUTTON_X = Keys.BUTTON_X;
				BUTTON_Y = Keys.BUTTON_Y;
				BUTTON_L1 = Keys.BUTTON_L1;
				BUTTON_L2 = 2;
				BUTTON_L3 = Keys.BUTTON_THUMBL;
				BUTTON_R1 = Keys.BUTTON_R1;
				BUTTON_R2 = 5;
				BUTTON_R3 = Keys.BUTTON_THUMBR;
			}
			else if (isOuya())
			{
				// ouya
				
				JOYSTICK_LEFT_LEFT = Ouya.AXIS_LEFT_X;
				JOYSTICK_LEFT_RIGHT = Ouya.AXIS_LEFT_X;
				JOYSTICK_LEFT_UP = Ouya.AXIS_LEFT_Y;
				JOYSTICK_LEFT_DOWN = Ouya.AXIS_LEFT_Y;
				DPAD_LEFT = Ouya.BUTTON_DPAD_LEFT;
				DPAD_RIGHT = Ouya.BUTTON_DPAD_RIGHT;
				DPAD_UP =  Ouya.BUTTON_DPAD_UP;
				DPAD_DOWN = Ouya.BUTTON_DPAD_DOWN;
				BUTTON_PAUSE = Ouya.BUTTON_MENU;
				BUTTON_SPECIAL = Ouya.BUTTON_MENU;
				// Face buttons are remapped: the Ouya O button acts as A (confirm), and its A
				// button acts as B (back).
				BUTTON_A = Ouya.BUTTON_O;
				BUTTON_B = Ouya.BUTTON_A;
				BUTTON_X = Ouya.BUTTON_U;
				BUTTON_Y = Ouya.BUTTON_Y;
				BUTTON_L1 = Ouya.BUTTON_L1;
				BUTTON_L2 = Ouya.BUTTON_L2;
				BUTTON_L3 = Ouya.BUTTON_L3;
				BUTTON_R1 = Ouya.BUTTON_R1;
				BUTTON_R2 = Ouya.BUTTON_R2;
				BUTTON_R3 = Ouya.BUTTON_R3;
			}
			else if (isPS3())
			{
				// ps3
				
				JOYSTICK_LEFT_LEFT = 1;
				JOYSTICK_LEFT_RIGHT = 1;
				JOYSTICK_LEFT_UP = 0;
				JOYSTICK_LEFT_DOWN = 0;
				DPAD_LEFT = Keys.DPAD_LEFT;
				DPAD_RIGHT = Keys.DPAD_RIGHT;
				DPAD_UP = Keys.DPAD_UP;
				DPAD_DOWN = Keys.DPAD_DOWN;
				BUTTON_PAUSE = Keys.BUTTON_START;
				BUTTON_SPECIAL = Keys.MENU;
				BUTTON_A = Keys.BUTTON_A;
				BUTTON_B = Keys.BUTTON_B;
				BUTTON_X = Keys.BUTTON_X;
				BUTTON_Y = Keys.BUTTON_Y;
				BUTTON_L1 = Keys.BUTTON_L1;
				BUTTON_L2 = Keys.BUTTON_L2;
				BUTTON_L3 = Keys.BUTTON_THUMBL;
				BUTTON_R1 = Keys.BUTTON_R1;
				BUTTON_R2 = Keys.BUTTON_R2;
				BUTTON_R3 = Keys.BUTTON_THUMBR;
			}
		}
		
		/**
		 * Matches names containing "box" in any case together with "360".
		 */
		private static boolean isXbox360()
		{	
			return currentController.getName().toLowerCase().contains("box") && currentController.getName().contains("360");
		}
		
		/**
		 * Exact, case-sensitive match on the Ouya mapping's ID.
		 */
		private static boolean isOuya()
		{
			return currentController.getName().equals(Ouya.ID);
		}
		
		/**
		 * Case-insensitive substring match on either of two names.
		 */
		private static boolean isPS3()
		{
			return currentController.getName().toLowerCase().contains("PS3".toLowerCase()) || currentController.getName().toLowerCase().contains("PLAYSTATION(R)3 Controller".toLowerCase());
		}
	}
}
