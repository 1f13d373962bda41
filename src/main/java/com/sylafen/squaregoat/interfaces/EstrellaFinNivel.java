/*
 * A star image that flies outward from a centre. setOriginScreen places it, then each step call
 * rotates, moves and enlarges it and finally fades it out.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EstrellaFinNivel extends Image {
		private float step,xDir,yDir;
		public EstrellaFinNivel(TextureRegion region,float xDir,float yDir) {
			super(region);
			this.xDir = xDir;
			this.yDir = yDir;
		}
		
		public void setOriginScreen(float xCenter,float yCenter){
			// Starts ten direction units out from the centre, as if ten steps had already been
			// taken.
			setPosition(10*xDir+xCenter,10*yDir+yCenter);
			setOrigin(getWidth()/2,getHeight()/2);
		}
		
		/**
		 * Each call moves by (xDir, yDir), rotates 4 degrees about the centred origin and adds
		 * 0.007 to the scale.
		 */
		public void step(){
			this.rotateBy(4);
			setPosition(getX()+xDir, getY()+yDir);
			step+=1;
			scaleBy(0.007f);
			// after 60 steps the star starts fading out
			if(step>60){
				// Alpha drops by 0.02 per step, for example 0.5 at step 85 and 0 at step 110. The
				// star hides at step 111, when alpha goes negative.
				setColor(1, 1, 1, 1-(step-60)/50);
				float alpha = 1-(step-60)/50;
				if(alpha<0){
					this.setVisible(false);
				}
			}
		}
		
		public float getXDir(){
			return xDir;
		}

		public float getYDir() {
			return yDir;
		}

}
