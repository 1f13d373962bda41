package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Factories for scene2d actors that press down, play a click sound and fire a callback.
 */
public class GoatActor
{	
	/**
	 * GoatActorTextButton
	 */
	public static class GoatActorTextButton extends TextButton
	{
		public GoatActorTextButton(String text, TextButtonStyle style)
		{
			super(text, style);
		}
	}
	
	/**
	 * GoatActorImage
	 */
	public static class GoatActorImage extends Image
	{
		public GoatActorImage(Sprite sprite) 
		{
			super(sprite);
		}
	}
	
	/**
	 * GoatActorTable
	 */
	public static class GoatActorTable extends Table
	{

	}
	
	/**
	 * ListenerTrigger
	 */
	public interface ListenerTrigger
	{ public void fire(); } // Interface for the button to perform an external trigger
	
	/**
	 * createImage
	 * @param sprite - sprite to use
	 * @param scaleFactor - scaleFactor of button when pressed
	 * @param reduce - size of button will be reduced when pressed
	 * @param playSound - button sound will be played when pressed
	 * @param listenerTrigger - external trigger when clicked
	 * @return the new created image
	 */
	public static GoatActorImage createImage(final Sprite sprite,
			 float scaleFactor,
			 boolean reduce,
			 boolean playSound,
			 ListenerTrigger listenerTrigger)
	{
		final GoatActorImage img = new GoatActorImage(sprite);
		
		addListener(img, scaleFactor,reduce, playSound, listenerTrigger);
		
		return img;
	}
	
	/**
	 * createImage
	 * @param sprite - sprite to use
	 * @param reduce - size of button will be reduced when pressed
	 * @param playSound - button sound will be played when pressed
	 * @param listenerTrigger - external trigger when clicked
	 * @return the new created image
	 */
	public static GoatActorImage createImage(final Sprite sprite,
			 final boolean reduce,
			 final boolean playSound,
			 ListenerTrigger listenerTrigger)
	{
		final GoatActorImage img = new GoatActorImage(sprite);
		
		// The offset 1 - scaleX is 0 for a fresh image, so the press scale works out to 0.75 and
		// the release scale to 1.
		addListener(img, 1-img.getScaleX(), reduce, playSound, listenerTrigger);
		
		return img;
	}
	
	/**
	 * createTable
	 * @param reduce - size of button will be reduced when pressed
	 * @param playSound - button sound will be played when pressed
	 * @param listenerTrigger - external trigger when clicked
	 * @return the new created table
	 */
	public static GoatActorTable createTable(
			 boolean reduce,
			 boolean playSound,
			 ListenerTrigger listenerTrigger)
	{
		GoatActorTable table = new GoatActorTable();
		
		addListener(table, 1-table.getScaleX(), reduce, playSound, listenerTrigger);
		
		// Transform must be on, because a Table ignores scale when drawing otherwise.
		table.setTransform(true);
		
		return table;
	}
	
	/**
	 * createTable
	 * @param reduce - size of button will be reduced when pressed
	 * @param scaleFactor - scaleFactor of button when pressed
	 * @param playSound - button sound will be played when pressed
	 * @param listenerTrigger - external trigger when clicked
	 * @return the new created table
	 */
	public static GoatActorTable createTable(
			 boolean reduce,
			 float scaleFactor,
			 boolean playSound,
			 ListenerTrigger listenerTrigger)
	{
		GoatActorTable table = new GoatActorTable();
		
		addListener(table, scaleFactor, reduce, playSound, listenerTrigger);
		
		table.setTransform(true);
		
		return table;
	}
	
	/**
	 * createTextButton
	 * @param text - text for the textButton
	 * @param style - style for the textButton
	 * @param reduce - size of button will be reduced when pressed
	 * @param playSound - button sound will be played when pressed
	 * @param listenerTrigger - external trigger when clicked
	 * @return the new created textButton
	 */
	public static GoatActorTextButton createTextButton(
			 String text,
			 TextButton.TextButtonStyle style,
			 boolean reduce,
			 boolean playSound,
			 ListenerTrigger listenerTrigger)
	{
		GoatActorTextButton tb = new GoatActorTextButton(text, style);
		
		addListener(tb, 1-tb.getScaleX(), reduce, playSound, listenerTrigger);
		
		return tb;
	}
	
	/**
	 * Add listeners to an actor
	 * @param actor - actor
	 * @param myScale - scale offset of the actor
	 * @param reduce - size of button will be reduced when pressed
	 * @param playSound - button sound will be played when pressed
	 * @param listenerTrigger - external trigger when clicked
	 */
	private static void addListener(final Actor actor,
			 final float myScale,
			 final boolean reduce,
			 final boolean playSound,
			 final ListenerTrigger listenerTrigger)
	{
		actor.addListener(new InputListener()
		{
			final Vector2 pos = new Vector2();
            // The scale while pressed: offset 0 gives 0.75, and offset 0.2 gives 0.95.
            private final float scaleFactor = myScale - 0.25f + 1f;
            SequenceAction sequence;
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) 
			{
				// With the origin at the corner, the moveBy below keeps the shrunk actor centred.
				actor.setOrigin(0, 0);
				// Touch stays disabled until the release action restores it, which blocks repeated
				// presses during the animation.
				actor.setTouchable(Touchable.disabled);
				
				if (playSound)
				{
					SoundHelper.playSound(SoundHelper.soundButtonClick);
				}
				
				if(reduce)
				{
	                actor.setColor(1,1,1, 0.8f);
	                pos.x = actor.getX();
	                pos.y = actor.getY();
	                
	                sequence = new SequenceAction();
	                ParallelAction parallel = new ParallelAction();
	                Action scale = Actions.scaleTo(scaleFactor,scaleFactor,0.05f);
	                
	                // This shifts by half the lost size. For a 100-wide actor with offset 0 and
	                // scale 0.75, it moves 12.5 to the right.
	                parallel.addAction(Actions.moveBy((actor.getWidth()*(1-scaleFactor+myScale))/2,
                    		(actor.getHeight()*(1-scaleFactor+myScale))/2,
                    		0.05f));
	                parallel.addAction(scale);
	                sequence.addAction(parallel);
	                
	                // A button value of -1 marks a press triggered from code; the release is
	                // queued after the shrink so the trigger still fires.
	                if (button == -1)
	                {
    				 	Action act = new Action()
					 	{
	    					@Override
	    					public boolean act(float delta)
	    					{
	    						touchUp(event, x, y, pointer, button);
	    						return true;
	    					}
					 	};
						
					 	sequence.addAction(act);
	                }
					 
	                actor.addAction(sequence);
				}
				else
				{
					// Without reduce nothing re-enables touch later, so it is switched back on
					// here straight away.
					actor.setTouchable(Touchable.enabled);
					if (button == -1)
					{
						this.touchUp(event, x, y, pointer, button);
					}
				}
				
				return true;
			}
			
			@Override
		    public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				if(listenerTrigger != null)
				{
					listenerTrigger.fire();
				}
				
				if(reduce)
				{
	                // This assumes the first action is this press sequence. The restore is
	                // appended so the shrink finishes before the actor resets.
	                if (actor.getActions().size > 0)
                    {
                         SequenceAction seq = (SequenceAction)actor.getActions().get(0);
						 Action act = new Action()
						 {
	    						@Override
	    						public boolean act(float delta)
	    						{
	    							// Returning false keeps the action alive, but removing the
	    							// sequence ends it.
	    							actor.setScale(myScale + 1);
	                                actor.setPosition(pos.x, pos.y);
	                                actor.setColor(1, 1, 1, 1);
	   
	                                actor.setTouchable(Touchable.enabled);
	   
	                                actor.removeAction(sequence);
	 
	                                return false;
	    						}
					 	 };
						 	
						 seq.addAction(act);
                    }
                    else
                    {
                    	actor.setScale(myScale + 1);
                        actor.setPosition(pos.x, pos.y);
                        actor.setColor(1, 1, 1, 1);

                        actor.setTouchable(Touchable.enabled);

                        actor.removeAction(sequence);
                    }
				}
			}
		});
	}
}
