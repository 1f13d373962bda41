/*
 * Holds the player character: it loads the animal's sprites and one-shot effects, builds and
 * rebuilds its Box2D body through BloquePlayer, and drives it every step. setAtributes must run
 * before createPlayer, because the spawn velocity comes from the static speeds it fills in.
 * createPlayer must run before draw, run or jump, since those all use box; createLight must run
 * before run whenever the director's theme is illuminated. run handles per-step motion: holding
 * run speed, eagle glide timing, crash respawn, extra falling force and angle reset. jump and
 * temporalJumpOn spend or give back jumps. jump, run and createPlayer all change the world's
 * gravity and keep the value to restore in oldgravity.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import box2dLight.PointLight;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.ParticleSprite;
import com.sylafen.squaregoat.util.PhysicsComponent;
import com.sylafen.squaregoat.util.Utilities;

public class Player {
	 /**
	  * Power types read by setAtributes and compared against powerType in run, jump and the
	  * ability queries.
	  */
	 public static final int POWER_TIPO_NORMAL = 0;
	 public static final int POWER_TIPO_DOBLESALTO = 1;
	 public static final int POWER_TIPO_AGUILA = 2;
	 public static final int POWER_TIPO_SALTOALTO = 3;
	 
	 /**
	  * These movement values are static, so every Player instance shares them and the last
	  * setAtributes call sets them for all.
	  */
	 private static float playerSize = 20.5f; 
	 private static float velocity;
	 private static float jumpForce;
	 private static float angularVelocity;
	 private static float forceFalling;
	 private static float velocityJumping;
	
	/**
	 * jumpsDone counts up in jump and is compared with jumpsAllowed; createPlayer zeroes it and
	 * temporalJumpOn hands one back.
	 */
	private int jumpsAllowed = 2;
	private int jumpsDone= 0;
	/**
	 * Set by resetAngulo and handled once in the next run call, which zeroes the body angle and
	 * restores the idle sprite.
	 */
	private boolean baseTouch = false;
	
	private int powerType;
	
	private boolean looks_left=false;
	/**
	 * initX and finalX are filled in by the constructor, one sprite width past each side of the
	 * desired width; createPlayer spawns beyond the one matching looks_left.
	 */
	private float initX;
	private float initY = 95f;
	private float finalX;
	private float deathPosY;
	private float deathPosX;
	
	/**
	 * Both count deaths in deathPlayer; only resetPlayer clears lifes, while levelLifes is also
	 * cleared by resetLifesWorld and picks the damage sprite.
	 */
	private int lifes = 0;
	private int levelLifes = 0;
	
	/**
	 * Rises by 10 for each speed boost and falls by 1 on each smootStates call; past 30 times the
	 * FPS ratio it sets forceNoImpulse, which stops run's boosts until it drains back to 0.
	 */
	private int contImpulses;
	
	private BloquePlayer box;
	private Array<ParticleSprite> aLanas;
	
	private boolean powerUpPress=false;
	private Sprite playerSprtDamage1;
	private Sprite playerSprtDamage2;
	private Sprite playerSprtDamage3;
	private Sprite playerSprtDamage4;
	private Sprite playerSprtDamage5;
	private Sprite playerSprtDamage6;
	private Sprite playerSprtDamage7;
	private Sprite playerSprtDamage8;
	
	private boolean showJump=false;
	private boolean showDeath=false;
	private boolean showJumpPower=false;
	/**
	 * maxFrames and contadorFrames time the eagle glide; contadorSalto counts airborne run calls
	 * before the glide is pressed.
	 */
	private int maxFrames = 20;
	private int contadorFrames = 0;
	
	private int contadorSalto = 0;
	
	/**
	 * A temporary extra jump lasts contTemporalMax run calls, unless the body first gets back near
	 * target speed.
	 */
	private boolean temporalJumpOn= false;
	private int contTemporalJump;
	private int contTemporalMax;
	private boolean forceNoImpulse = false;
	
	private int deathHints = 0;
	
	/**
	 * crashing is picked up by run, which respawns the player; ground and sensorGround both count
	 * as grounded for run speed and for ending the glide.
	 */
	public enum state { crashing,ground,sensorGround, air };
	private float normalJumpForce = 3.8f;
	private state estado = state.ground;
	
	private World world;
	private SpriteBatch batch;
	private WorldDirector director;
	/**
	 * Gravity to restore after the eagle glide has set it to zero.
	 */
	private Vector2 oldgravity;
	
	//Private sprites and animation
	private Sprite playerSprtRun;
	private Sprite playerSprtJump;
	private PhysicsComponent playerSprite;
	private Animation<TextureRegion> jumpAnimation;
	private AnimationSprite impulseAnimation;
	private float jumpStateTime;
	private float deathStateTime = 0f;
	private float jumpPositionX;
	private float jumpPositionY;
	
	/**
	 * Bodies currently touching the player, compared by identity so each is held once.
	 */
	private Array<Body> contactBodies;
	
	//luces
	private PointLight lightPlayer;

	public Player(SpriteBatch batch, World world,SquareGoat game,WorldDirector director,
			int mundo,	int subMundo) {
		this.world=world;
		this.batch=batch;
		this.director=director;
		// Gravity saved here is replaced by createPlayer and by the glide.
		this.oldgravity= world.getGravity();

		// Every animal's regions are looked up in the atlases loaded from this one file, under a
		// name prefixed by the animal.
		Array<TextureAtlas> atlases = HD.getTextureAtlas(game, "data/cabra/cabra.txt");
		
		//nombre personaje
		String spriteAnimal="cabra";
		// Only sub-world 0 of worlds 2 to 5 picks another animal; for example world 3, sub-world 0
		// uses "aguila_run", but world 3, sub-world 1 keeps "cabra_run".
		if(subMundo==0)
			switch(mundo){
			case 2:spriteAnimal="canguro";
				break;
			case 3:spriteAnimal="aguila";
				break;
			case 4:spriteAnimal="conejo";
				break;
			case 5:spriteAnimal="gato";
				break;
			}
		
 		//Principal sprite interior
		playerSprtRun = HD.getSpriteFromAtlases(atlases, spriteAnimal+"_run");
		playerSprtJump = HD.getSpriteFromAtlases(atlases, spriteAnimal+"_jump");
		playerSprite = new PhysicsComponent(playerSprtRun);
		
		//Sprites de daño
		playerSprtDamage1= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt1");
		playerSprtDamage2= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt2");
		playerSprtDamage3= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt3");
		playerSprtDamage4= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt4");
		playerSprtDamage5= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt5");
		playerSprtDamage6= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt6");
		playerSprtDamage7= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt7");
		playerSprtDamage8= HD.getSpriteFromAtlases(atlases, spriteAnimal+"_hurt8");
		temporalJumpOn= false;
		
		// Negative one sprite width in world units, so the right-facing spawn sits off the left
		// edge.
		initX = playerSprtRun.getWidth()/HD.HDfactor*-1f;
		finalX = ResizerStage.desiredWidthFix+(playerSprtRun.getWidth()/HD.HDfactor);
		//lanas de la muerte
		aLanas = new Array<ParticleSprite>();

		// Nine wool particles, three of each texture, all launched from the death point by
		// deathPlayer.
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana01")));
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana02")));
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana03")));
		
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana01")));
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana02")));
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana03")));
		
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana01")));
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana02")));
		aLanas.add(new ParticleSprite(HD.getSpriteFromAtlases(atlases, spriteAnimal+"_lana03")));

		// The dust and impulse effects use the cabra frames for every animal, at 1/25 s per frame.
		Array<Sprite> jumpSprites = HD.getSpritesFromAtlases(atlases, "cabra_salto");
		Array<Sprite> impulseSprites = HD.getSpritesFromAtlases(atlases, "cabra_impulso");
		
		jumpAnimation = new Animation<TextureRegion>(1/25f, jumpSprites);
		impulseAnimation = new AnimationSprite(1/25f, impulseSprites,AnimationSprite.NORMAL);
		jumpStateTime = 0f;
		contactBodies = new Array<Body>();
	}
	
	/**
	 * Only POWER_TIPO_DOBLESALTO allows two jumps. POWER_TIPO_SALTOALTO jumps with 6 instead of
	 * 3.8, falls with -13 instead of -6.5, and moves at 3.2 instead of 5.2 after a flat jump. Any
	 * other type keeps the previous static values.
	 */
	public void setAtributes (int type){
		powerType=type;
		
		switch(powerType){
		
		case POWER_TIPO_NORMAL: velocity=5.2f;
				jumpForce=normalJumpForce;
				angularVelocity=-8.5f;
				forceFalling = -6.5f;
				velocityJumping = velocity;
				jumpsAllowed=1;
				
				break;
		case POWER_TIPO_DOBLESALTO: 
				velocity=5.2f;
				jumpForce=normalJumpForce;
				angularVelocity=-8.5f;
				forceFalling = -6.5f;
				velocityJumping = velocity;
				jumpsAllowed=2;
				
				break;
		case POWER_TIPO_AGUILA: 
				jumpsAllowed=1;
				velocity=5.2f;
				jumpForce=3.8f;
				
				forceFalling = -6.5f;
				velocityJumping = velocity;
				angularVelocity=-8.5f;
				
				break;
		case POWER_TIPO_SALTOALTO: velocity=5.2f;
				jumpForce=6f;
				angularVelocity=-8.5f;
				forceFalling = -13f;
				velocityJumping = 3.2f;
				jumpsAllowed=1;
				break;
		}
	}
	
	/**
	 * Builds a new body without destroying the old one, so callers destroy box's body first; the
	 * world must not be stepping then.
	 */
	public void createPlayer (World world) {
		//inicio a la izquierda o derecha
		 float xPos;
		 if (looks_left){
			 // Left-facing spawns at finalX + 20.5 and right-facing at initX - 41, then both are
			 // offset by 171 and scaled to Box2D units.
			 xPos = finalX+playerSize;
		 }
		 else{
			 xPos = initX - (playerSize*2);
		 }
		 
		estado = state.air;
		jumpsDone=0;

		temporalJumpOn = false;
		
		 box = BloquePlayer.createPlayer(world,
				new Vector2( (xPos+171f) * Utilities.WORLD_TO_BOX,
						initY * Utilities.WORLD_TO_BOX),
				new Vector2(playerSize * Utilities.WORLD_TO_BOX ,
						playerSize * Utilities.WORLD_TO_BOX),
						playerSprite);
		 
		 box.updatePosition();
		 // Previous and smoothed positions are reset to the new body, so interpolation does not
		 // slide from the old death spot.
		 resetSmoothStates();
		//poner la velocidad en vez de un impulso
		 float f = looks_left?-velocity:velocity;
		powerUpPress=false;
		// Starts at full run speed in the facing direction with no vertical speed.
		box.getBody().setLinearVelocity(f,0);

		//setear la gravedad normal
		world.setGravity(WorldDirector.gravityNormal);
		
		contactBodies.clear();
		
		// Clears any ramp or zero gravity left over from the last life.
		oldgravity =  WorldDirector.gravityNormal;
		
	}
	
	/**
	 * Draws the impulse effect behind the player, then the jump dust and wool over it. Both
	 * one-shot animations advance the same jumpStateTime.
	 */
	public void draw () {

		if(showJumpPower) {
			jumpStateTime += Gdx.graphics.getDeltaTime();

			Sprite currentFrame =impulseAnimation.getKeyFrame(jumpStateTime);
			// The frame Sprites are shared, so their flip state persists; each draw flips them to
			// match the facing.
			if (currentFrame.isFlipX() && !looks_left)	currentFrame.flip(true, false);
			if (!currentFrame.isFlipX() && looks_left)	currentFrame.flip(true, false);
			
			currentFrame.setPosition(looks_left? jumpPositionX-(currentFrame.getWidth()/2):
				jumpPositionX,
				jumpPositionY);
			currentFrame.draw(batch);
			
			//verificar si la animacion termino
			if (impulseAnimation.isAnimationFinished(jumpStateTime)) {
				showJumpPower=false;
				jumpStateTime=0f;
			}
		}
		
		box.getSprite().draw(batch);
		
		if(showJump) {
			jumpStateTime += Gdx.graphics.getDeltaTime();

			TextureRegion currentFrame = jumpAnimation.getKeyFrame(jumpStateTime);
			
			batch.draw(currentFrame, 
					jumpPositionX,
					jumpPositionY);
			
			//verificar si la animacion termino
			if (jumpAnimation.isAnimationFinished(jumpStateTime)) {
				showJump=false;
				jumpStateTime=0f;
			}
		}
		
		if (showDeath){
			deathStateTime += Gdx.graphics.getDeltaTime();

			// Each particle moves after it is drawn, for the 0.5 s that showDeath stays on.
			for (ParticleSprite lana : aLanas) {
				//podria desaparecer
				lana.draw(batch);
				lana.updatePos();
			}
			if (deathStateTime >=0.5f){
				showDeath=false;
				deathStateTime=0f;
			}


		}
		
		setPlayerAlpha();

	}
	
	public boolean isLooksLeft() {
		return looks_left;
	}

	public void setLooksLeft(boolean looks_left) {
		this.looks_left = looks_left;
	}

	public PhysicsComponent getPhysicsComponent() {
		return box.getSprite();
	}

	public Body getPlayerBody() {
		return box.getBody();
	}

	/**
	 * Called once per physics step; laderaForce is the slope force, 0 when on flat ground.
	 */
	public void run (float laderaForce) {
		//apagar salto temporal si llego a velocidad
		if (temporalJumpOn){
			
			//apagar si llego a la velocidad
			float f = looks_left?-velocity:velocity;
			// The temporary jump ends early once x speed is within 0.2 of run speed. If it instead
			// outlasts contTemporalMax calls, the jump it gave back is spent again.
			if( !looks_left )
				if (box.getBody().getLinearVelocity().x > f-0.2 ) temporalJumpOn = false;
			if(looks_left) 
				if (box.getBody().getLinearVelocity().x <  f+0.2 ) temporalJumpOn = false;
			
			//apagar por tiempo
			contTemporalJump++;
			if (contTemporalJump > contTemporalMax) {
				jumpsDone ++;
				temporalJumpOn = false;
			}
		}
				
		// si hay ladera no doy impulsos
		if ((laderaForce == 0) &&
				( estado == state.ground ||estado == state.sensorGround)) {
			// comprobar la velocidad
			// si la velocidad es menor se escala la velocidad
			// la forza solo se vuelve ajuste si se sale de la velocidad normal
			if (!forceNoImpulse) {

				// Boosts when slower than 5/6 of the target; at 5.2 that means below 4.33, or
				// above -4.33 when facing left.
				if ((velocity - velocity / 6) > getPlayerBody().getLinearVelocity().x && !looks_left ||
						(-velocity + velocity / 6) < getPlayerBody().getLinearVelocity().x && looks_left)
					impulse(true, true);
			}
		}

		// Pulls the speed back to the target when faster than 9/8 of it (5.85 at 5.2). This is
		// skipped for the eagle and during its glide.
		if (((getPlayerBody().getLinearVelocity().x 
				>velocity+velocity/8  && !looks_left)   ||(-velocity-velocity/8>  getPlayerBody().getLinearVelocity().x && looks_left) )
						&&  powerType!=POWER_TIPO_AGUILA && !powerUpPress ) {
			impulse( false, false);
			Utilities.log(this, "parada forzada");
		}

		if(  powerType==POWER_TIPO_AGUILA ){
			// Landing ends the glide and restores gravity; in the air, contadorSalto keeps
			// counting until the glide starts and then freezes.
			if (estado == state.ground ||estado == state.sensorGround){
				powerUpPress=false;	
				world.setGravity(oldgravity);
			}else if(!powerUpPress) contadorSalto++;


			// The glide length depends on when it was pressed. With an FPS ratio of 1: pressed at
			// contadorSalto 10, adjustValue is (20-10)/2 = 5, so it ends once contadorFrames
			// passes 25. Pressed at 40, adjustValue is (40-44)/2 = -2, so it ends at frame 19.
			// Between 30 and 34 it ends after frame 20.
			if (powerUpPress){
				//se aguanto la tecla hasta 1/2Fps antes o despues?
				maxFrames=20;
				float contadorSaltoReal;
				float adjustValue = 0;
				if (contadorSalto < 30f / Utilities.getRatioFPS()){
					//aguanto la tecla menos de 1/2segundo antes
					  contadorSaltoReal = contadorSalto*Utilities.getRatioFPS();
					  adjustValue = (maxFrames - contadorSaltoReal)/2;
		              adjustValue = adjustValue/Utilities.getRatioFPS();
				}
				if (contadorSalto > 34f / Utilities.getRatioFPS()){
					//aguanto la tecla menos de 1/2segundo despues
					  contadorSaltoReal = contadorSalto*Utilities.getRatioFPS();
					  adjustValue = (contadorSaltoReal -44)/2;
		              adjustValue = adjustValue/Utilities.getRatioFPS();
			
				}
				
				///se entiende como 20 frames 
				//a una velocidad de 60fps 

				//formula frames = maxFrames 
				//sobre ratio , 
				//entonces 1/3 = 20 / 60, los frames se cuentan en contadorFrames.
				
				contadorFrames++;
				
				
				boolean flyDie = false;

				if (contadorFrames-adjustValue > maxFrames/Utilities.getRatioFPS())
					flyDie= true;
					
				
				if (flyDie ){

					// After the glide ends, each call restores gravity, bleeds 1/60 of x speed and
					// pushes down with 9.8 until the player lands.
					world.setGravity(oldgravity);
							
					box.getBody().setLinearVelocity(box.getBody().getLinearVelocity().x-(box.getBody().getLinearVelocity().x/60),box.getBody().getLinearVelocity().y);
					box.getBody().applyForceToCenter(new Vector2(0,-9.8f),true);
					
				}
			}

		}

		//morir si estado muere
		if ( estado == state.crashing ) {
			// deathPlayer already rebuilds the body in the air state; in hint mode, the third
			// death and each one after it calls afterHint.
			deathPlayer();
			estado = state.air;
			
			//obtener el contador y poner tutorial
			if (director.getEstado() == WorldDirector.state.hintMode) {
				deathHints++;
				if(deathHints > 2) {
					
					director.afterHint();

				}
			}
			
			
		}
		else{

			//agregar impulso si va hacia abajo
			if (box.getBody().getLinearVelocity().y < 0 && estado == state.air
					&& !powerUpPress ) {
				// para reducir la velocidad en caidas, por eso el 0.75f
				if (Utilities.getRatioFPS()>1.35f ){
					box.getBody().applyForce(new Vector2(0,
							forceFalling* Utilities.getRatioFPS()*0.75f),
							box.getBody().getWorldCenter(),true);
				}else{
					box.getBody().applyForce(new Vector2(0,
							forceFalling* Utilities.getRatioFPS()),
							box.getBody().getWorldCenter(),true);
				}
			}
			// Only the surviving branch syncs the sprite here, because a respawn already calls
			// updatePosition in createPlayer.
			box.updatePosition(looks_left);
		}

		if (baseTouch) {
			this.getPlayerBody().setTransform(
			this.getPlayerBody().getPosition(),0);
			
			box.setSprite(getSpriteState(false));
			
			//fin resetear angulo
			baseTouch = false;
		}
		
		setPlayerAlpha();

		// lightPlayer exists only after createLight.
		if (director.themeIsIlluminated()) {
			lightPlayer.setPosition(getPlayerBody().getPosition().x,
					getPlayerBody().getPosition().y );
		}
		
	}
	
	public void addBaseContacted(Body body) {
		//el player no necesita contar los items
		if (!contactBodies.contains(body, true)) {
			contactBodies.add(body);

		}
		
	}

	public void removeBody(Body body) {
		contactBodies.removeValue(body, true);
	}
	
	public boolean isBodiesEmpty(){
		return contactBodies.size == 0;
	}

	public void setAngularZero(){
		this.box.getBody().setTransform(
		this.box.getBody().getPosition(),0);
	}

	/**
	 * Always returns false. The dust anchor is saved first, so the glide branch below can
	 * overwrite it.
	 */
	public boolean jump ( float laderaForce) {
		 
		 jumpPositionX=box.getSprite().getX()-box.getSprite().getWidth() / 2;
		 jumpPositionY=box.getSprite().getY()-box.getSprite().getHeight() /4;
		 
		//si supera el límite
		if (director.isMoving() || 
				(looks_left?!(jumpPositionX /HD.HDfactor  >960f):!(jumpPositionX / HD.HDfactor <140f))) {
			if (jumpsDone < jumpsAllowed && estado != state.crashing) {
				// contador de salto
				baseTouch = false;
				temporalJumpOn = false;
				showJump = true;
				jumpStateTime = 0f;
				
				
				jumpsDone++;
				
				//poner la velocidad en vez de un impulso
				float vel = looks_left?-velocity:velocity;
				float angVel = looks_left?-angularVelocity:angularVelocity;
				
				// Zeroing vertical speed before the impulse makes jump height independent of the
				// fall speed.
				box.getBody().setLinearVelocity(vel, 0);
				//Si laderaForce es diferente de cero, entonces ocurre la ladera
				// si la laderaForce es positiva salte, sino impulso normal
				if (laderaForce > 0 && jumpsDone ==1 ) {
					// setear el nuevo gravity y dar el impulso un poquito mas
					// grande inicial
							if (world.getGravity().equals(
									WorldDirector.gravityNormal)) {
								if (looks_left) {
									world.setGravity(WorldDirector.gravityLaderaFlip);
								} else {
									world.setGravity(WorldDirector.gravityLadera);
								}
							}
							float impulsoLadera = -normalJumpForce
									* laderaForce*0.9f;
							if (looks_left){
								impulsoLadera *= -1;
							}
							Utilities.log(this,	"impulso :" + impulsoLadera );

							box.getBody().applyLinearImpulse(new Vector2(impulsoLadera,
									normalJumpForce*1.1f),
									box.getBody().getWorldCenter(), true);
							
					
				} else {
					Utilities.log(this,	"impulso :0"  );
					world.setGravity(WorldDirector.gravityNormal);
					// aplicar impulse en eje Y
					box.getBody().applyLinearImpulse(new Vector2(0,
							Player.jumpForce),
							box.getBody().getWorldCenter(), true);
				}

				
				//velocidad angular del giro
				
				box.getBody().setAngularVelocity(angVel);

				//damping angular para aproximar
				box.getBody().setAngularDamping(1f);
				
				
				box.setSprite(getSpriteState(true));
				
				estado = state.air;
				
				// Restarts the airborne count that times the eagle glide.
				contadorSalto=0;

				// A flat jump then swaps in velocityJumping for x and keeps the new vertical
				// speed.
				if (laderaForce == 0){
					vel = looks_left?-velocityJumping:velocityJumping;
					box.getBody().setLinearVelocity(vel, box.getBody().getLinearVelocity().y);
				}
			}
			else if( 
					powerType==POWER_TIPO_AGUILA && !powerUpPress && !temporalJumpOn) {
				 contadorFrames = 0;
				 powerUpPress=true;
				 showJumpPower=true;
				 
				 jumpPositionX=box.getSprite().getX()-box.getSprite().getWidth() / 2;
				 jumpPositionY=box.getSprite().getY()-box.getSprite().getHeight() /1.5f;
				 
				 float f = looks_left?-velocity*2:velocity*2;
				
				 box.getBody().setLinearVelocity(f,0);
				 
				 //retener el gravity para retomar luego..
				 oldgravity = new Vector2(world.getGravity());
				 world.setGravity(new Vector2(0, 0));
			}

			setPlayerAlpha();
		}
		return false;
	}
	
	

	/**
	 * sensorGround does not count here.
	 */
	public boolean isPuedeSaltar() {
		return estado == state.ground ? true : false;
	}

	public state getEstado() {
		return estado;
	}

	public void setJumpsDone(int jumpsDone) {
		this.jumpsDone = jumpsDone < 0 ? 0 : jumpsDone;
	}

	public void setEstado(state estado) {
		this.estado = estado;
		if( estado==state.ground ||estado==state.sensorGround) powerUpPress=false;
	}

	/**
	 * Respawns at the edge matching the current looks_left. flip toggles, so the result depends on
	 * the shared sprite's current flip.
	 */
	public void cambiaDireccion() {
		box.getBody().setLinearVelocity(0, 0);
		world.destroyBody(box.getBody());
		createPlayer(world);
		box.setSprite(getSpriteState(false));
		box.getSprite().flip(true, false);
		
	}
	
	public void deathPlayer() {
		
		// The counters rise before getSpriteState runs below, so the new body already shows the
		// next damage stage.
		lifes++;
		levelLifes++;
			
		// The wool bursts from the sprite position taken before the body is destroyed.
		deathPosX = box.getSprite().getX();
		deathPosY = box.getSprite().getY();

		for (ParticleSprite lana : aLanas) {
			
			lana.calculaDireccionRand();
			lana.setPosition(deathPosX, deathPosY);
			
			
		}
		showDeath=true;
		box.getBody().setLinearVelocity(0, 0);
		world.destroyBody(box.getBody());
		createPlayer(world);
		box.setSprite(getSpriteState(false));
		
	}
	/**
	 * Respawns without counting a death; outside hint mode it also clears the hint death count.
	 */
	public void reloadPlayer (){
		box.getBody().setLinearVelocity(0, 0);
		world.destroyBody(box.getBody());
		createPlayer(world);
		box.setSprite(getSpriteState(false));
		
		//contador de deaths
		if (director.getEstado() != WorldDirector.state.hintMode)
			deathHints = 0;
		
	}
	
	/**
	 * Clears both death counters and unflips the sprite when the new facing is right.
	 */
	public void resetPlayer (boolean looks_left){

		this.looks_left=looks_left;
		//reiniciar todas las vidas
		lifes = 0;
		levelLifes = 0;
		
		box.getBody().setLinearVelocity(0, 0);
		world.destroyBody(box.getBody());
		createPlayer(world);
		if (box.getSprite().isFlipX() && !looks_left){
			box.getSprite().flip(true, false);
		}

	}
	
	public Vector2 getSize() {

		return box.getSize();
	}
	
	public int getLifes(){
		return lifes;
	}
	
	public boolean gravityZeroAllowed(){
		return !powerUpPress;
	}
	
	/**
	 * Replaces only x speed and keeps y. With an FPS ratio of 1, the fourth boost in a row lifts
	 * contImpulses to 40, above 30, which disables boosts for the next 40 smootStates calls.
	 */
	public void impulse (boolean mayor, boolean FPS){
		float f = looks_left?-velocity:velocity;
		
		float vely = box.getBody().getLinearVelocity().y;
		//si es mayor, se agrega uno adicional
		//de lo contrario se vuelve cero
		if (mayor){
			contImpulses+=10;
			//demora del impulso 
			if (contImpulses> (30*Utilities.getRatioFPS())) forceNoImpulse = true;
			
			// Boosts overshoot the target speed by 20% (5.2 becomes 6.24); above the 9/8 clamp,
			// so run sets the target speed again in the same call.
			f*=1.2f;
			
		}
		box.getBody().setLinearVelocity(f,vely);

	}
	
	private void playerMinusIpulse (){
		contImpulses--;
		//demora del impulso 
		if (contImpulses < 0) contImpulses=0;
		if (contImpulses == 0 && forceNoImpulse) forceNoImpulse = false;
		
	}
	
	
	
	
	/**
	 * True also while resting, with y speed 0.
	 */
	public boolean cayendo (){
		return box.getBody().getLinearVelocity().y <=0;
	}


	/**
	 * Copies another player's velocity and transform into this body.
	 */
	public void setOldStatus (Player oldPlayer){
		Body body = box.getBody();
		Body oldBody = oldPlayer.getPlayerBody();
		
        body.setLinearVelocity(oldBody.getLinearVelocity());
        body.setTransform(oldBody.getPosition(),oldBody.getAngle());
	
	
	}
	
	/**
	 * Blends the current and previous positions for rendering; with a ratio of 0.25 the result is
	 * 0.25 of current plus 0.75 of previous. Each call also drains one impulse count.
	 */
	public void smootStates(float fixedTimestepAccumulatorRatio){
		
		float oneMinusRatio = 1.0f - fixedTimestepAccumulatorRatio;
   	 	
		float posX = getPlayerBody().getPosition().x * fixedTimestepAccumulatorRatio
   	 	 
      	 + getPhysicsComponent().getPreviousPosition().x * oneMinusRatio;

   	  	float posY = getPlayerBody().getPosition().y * fixedTimestepAccumulatorRatio
   	  	 
      	 + getPhysicsComponent().getPreviousPosition().y * oneMinusRatio;
        
        getPhysicsComponent().setSmoothedPosition(new Vector2(posX, posY));
        playerMinusIpulse();
	}

	public void resetSmoothStates() {
		
		getPhysicsComponent().setPreviousPosition( new Vector2(   
      	 		getPlayerBody().getPosition().x, getPlayerBody().getPosition().y) );
		getPhysicsComponent().setSmoothedPosition( new Vector2(   
     	 		getPlayerBody().getPosition().x, getPlayerBody().getPosition().y) );
	}

	public void setInitY(float initY) {
		// createPlayer uses this as the spawn height, so it must be set before the body is built.
		this.initY = initY + 22; //el desvio por el tamaño del piso-
	}

	

	/**
	 * Gives back one jump only when all are used, for 30 times the FPS ratio run calls; for the
	 * eagle it also clears the glide flag.
	 */
	public void temporalJumpOn (){

		//apagar el poder
		if(  powerType==POWER_TIPO_AGUILA ){
			powerUpPress=false;
		}
		//sobrepasar el maximo saltos
		if (jumpsDone == jumpsAllowed){
			//devolver el contador
			jumpsDone --;
			if (jumpsDone < 0 ) jumpsDone = 0;
			temporalJumpOn = true;
			contTemporalJump = 0;
			contTemporalMax = (int)(30f*Utilities.getRatioFPS());

		}
	}
	
	public boolean isJumpSensor(Fixture fixture ){
		boolean isJumpSensor = false;
		
		// Only circle fixtures can be jump sensors and only polygon fixtures obstacle sensors; any
		// other shape gives false.
		if (fixture.getShape() instanceof CircleShape){
			CircleShape sh = (CircleShape) fixture.getShape();
			isJumpSensor = BloquePlayer.isJumpSensor(sh);
		}
		
		return isJumpSensor;
	}
	
	public boolean isObstacleSensor(Fixture fixture ){
		boolean isObstacleSensor = false;
		
		if (fixture.getShape() instanceof PolygonShape){
			PolygonShape sh = (PolygonShape) fixture.getShape();
			isObstacleSensor = BloquePlayer.isObstacleSensor(sh);
		}
		
		return isObstacleSensor;
	}

	public void alternateLook() {
		looks_left = !looks_left;
	}

	public void setOfftemporalJump() {
		temporalJumpOn = false;
		
	}
	
	public void resetAngulo (){
		baseTouch = true;
	}

	public void resetGravity() {
		world.setGravity(oldgravity);
		
	}

	public boolean esquinaHablitado() {
		return powerType != POWER_TIPO_SALTOALTO;
	}
	
	public boolean isSaltoLargo(){
		return powerType == POWER_TIPO_SALTOALTO;
	}

	//control de imagenes acumuladas
	public Sprite getSpriteState (boolean isJump) {
		int acLances = levelLifes;

		Sprite spr =null;
		
		if (isJump && acLances <= 6) {
			spr = playerSprtJump;
		
		}
		else if (!isJump && acLances <= 6) {
			spr = playerSprtRun;
		}
		
		//sprite de daño 1 : 7 a 8
		else if (acLances < 9 ) {
			spr = playerSprtDamage1;
		}
		//sprite de daño 2 : 9 a 12
		else if (acLances < 13) {
			spr= playerSprtDamage2;
		}
		//sprite de daño 3 : 13 a 15
		else if (acLances < 16) {
			spr = playerSprtDamage3;
		}
		//sprite de daño 4 : 16 a 22
		else if (acLances < 23) {
			spr = playerSprtDamage4;
		}
		//sprite de daño 5 : 23 a 27
		else if (acLances  < 28) {
			spr = playerSprtDamage5;
		}
		//sprite de daño 6 :28 a 31
		else if (acLances  < 32) {
			spr = playerSprtDamage6;
		}
		//sprite de daño 7 :32 a 39
		else if (acLances <40 ) {
			spr = playerSprtDamage7;
		}
		//sprite de daño 8 :40 ...
		else if (acLances >= 40 ) {
			spr = playerSprtDamage8;
			
			//logro
			GameStatsHelper.acItHurts();
			
		}else spr = playerSprtRun;
		
		return spr;
	}

	public void resetLifesWorld() {
		levelLifes = 0;
		
	}

	public int getLevelLifes() {
		return levelLifes;
	}

	/**
	 * Gravity is held at zero during the eagle glide, so it may be reset only when none is active.
	 */
	public boolean canResetGravity() {
		//esta inmovilizado
		return !powerUpPress;
	}
	
	/**
	 * Half transparent in hint mode; draw and run both call this each frame.
	 */
	public void setPlayerAlpha(){
		if (director.getEstado() == WorldDirector.state.hintMode) {
			box.getSprite().setColor(1, 1, 1, .5f);
		} else {
			box.getSprite().setColor(1, 1, 1, 1);

		}
	}

	public void createLight() {
		// The light starts at the origin and run moves it to the body; setXray keeps bodies from
		// blocking its rays.
		lightPlayer = new PointLight(director.getRayPlayerHandler(), 14, new Color(1f,1f,1f,0.8f), 6.7f, 0, 0);
		lightPlayer.setXray(true);
	}

	public PointLight getLightPlayer() {
		return lightPlayer;
	}
}
