/*
 * Plays a raw video resource in landscape, chosen by the "video" extra, and is muted when sound is
 * off. It closes on completion, on error, on back press or on a second tap. Only for the resource
 * named "video" does onPrepared start a 500 ms timer. That timer's background task reads the
 * playback position and posts label changes to the UI thread: it hides the skip prompt after 2.5 s
 * of playback and shows two subtitles in turn. Each exit path cancels the shared timer.
 */
package com.sylafen.squaregoat.mm;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.Utilities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen player for a raw video resource named by the "video" extra; every exit path cancels
 * the timer, then finishes with no transition animation, and onDestroy cancels it too.
 */
public class AcVideo extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {
	private TextView labelClose,labelSub1,labelSub2;
	private String video;
	private VideoView vv;
	int densityDpi ;
	private boolean touched = false;
	private Timer timer = new Timer();
	/**
	 * Measured in playback milliseconds, and reset to 0 together with touched so that a later tap
	 * starts a new 2.5 s window.
	 */
	private double labelCloseTimeShown=0;			//the player time when the label appeared
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Util.setLandscapeSensor(this);
		setContentView(R.layout.mainvideo);
		video = getIntent().getStringExtra("video");
		
		// Resolves the resource name to its id and builds an android.resource URI from it; a name
		// that matches no resource gives id 0.
		int id=getResources().getIdentifier(video, "raw", getBaseContext().getPackageName()); 
		String fileName = "android.resource://" + getPackageName() + "/" + id;
		vv = (VideoView) findViewById(R.id.videoView);
		vv.setVideoURI(Uri.parse(fileName));
		vv.setOnCompletionListener(this);
		vv.setOnPreparedListener(this);
		vv.setOnErrorListener(this);
		vv.start(); 

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityDpi = (int)(metrics.density * DisplayMetrics.DENSITY_DEFAULT);
		labelClose = (TextView)findViewById(R.id.tvSkipVideo);
		labelSub1 = (TextView)findViewById(R.id.tvLabelVideo);
		// Both subtitle fields point at one TextView, so the second subtitle reuses the first
		// one's view.
		labelSub2 = labelSub1;

		// getTextSize returns pixels while setTextSize takes sp, so scaling by 160/dpi restores
		// the layout size at default font scale; for example, density 2.0 gives dpi 320 and ratio
		// 0.5, so 32 px becomes 16.
		float ratio = (float)DisplayMetrics.DENSITY_DEFAULT/densityDpi;
		labelClose.setTextSize(labelClose.getTextSize()*ratio);
		labelSub1.setTextSize(labelSub1.getTextSize()*ratio);

		
	}
	
	/**
	 * The first tap only shows the skip prompt and records the position; a tap while touched is
	 * still true closes the player.
	 */
	public void closeVideo(View v){
		if(touched){
			endTask();
			finish();
			overridePendingTransition(0, 0);
		}else{
			touched = true;
			labelCloseTimeShown = vv.getCurrentPosition();
			labelClose.setVisibility(View.VISIBLE);
			labelClose.setText(LanguagesManager.getInstance().getString("skip_video"));
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		endTask();
		finish();
		overridePendingTransition(0, 0);
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(PrefsHelper.isSoundOff()){
			mp.setVolume(0, 0);
		}
		if(video.equals("video")){
			// Cancels the timer created with the field, because a cancelled Timer cannot take new
			// tasks, and then replaces it.
			endTask();
			timer = new Timer();
			TimerTask task = new TimerTask(){
				private boolean showSub1=true,showSub2 = true, showSub3 = true;
				@Override
				public void run() {
					if(labelClose != null){
						if(touched && vv.getCurrentPosition()-labelCloseTimeShown > 2500){
							runOnUiThread(new Runnable() {
					             public void run() {
					            	 labelCloseTimeShown = 0;
					            	 touched = false;
					            	 labelClose.setText("");
					            	 labelClose.setVisibility(View.GONE);
					             }
					         });
						}
					}

					// Positions are in milliseconds, and the else-if chain makes at most one
					// change per tick. A jump past 46 s therefore shows sub1, then sub2, then
					// clears over successive ticks.
					if(vv.getCurrentPosition() > 39000 && showSub1 ){
						runOnUiThread(new Runnable() {
							public void run() {
				        		showSub1 = false;
				            	labelSub1.setVisibility(View.VISIBLE);
				            	labelSub1.setText(LanguagesManager.getInstance().getString("comic_sub1"));       
				            }
				        });
					}else if(vv.getCurrentPosition() > 44000 && showSub2 ){
						runOnUiThread(new Runnable() {
							public void run() {
				        		showSub2 = false;
				            	labelSub1.setText("");
				            	labelSub1.setVisibility(View.GONE);
				            	labelSub2.setVisibility(View.VISIBLE);
				            	labelSub2.setText(LanguagesManager.getInstance().getString("comic_sub2"));
				            }
				        });
					}else if(vv.getCurrentPosition() > 46000 && showSub3 ){
						runOnUiThread(new Runnable() {
							public void run() {
				        		showSub3 = false;
				            	labelSub2.setText("");
				            	labelSub2.setVisibility(View.GONE);
				            }
				        });
					}

				}
			};
			timer.schedule(task,500,500);
		}
	}
	@Override
	public void onBackPressed(){
		endTask();
		finish();
		overridePendingTransition(0, 0);
	}
	private void endTask() {
		timer.cancel();
	}
	@Override
	protected void onDestroy() {
		endTask();
		super.onDestroy();
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Records the failure in a shared static flag before closing.
		Utilities.videoNotSupported = true;
		endTask();
		finish();
		overridePendingTransition(0, 0);
		return false;
	}
}
