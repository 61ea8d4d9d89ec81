/*
 * Base class for menu screens. On creation it points the volume keys at the music stream, records
 * a device id on first run (opening the subclass's introduction dialog then), and restores the
 * mFacebook session object. Settings live in the private preferences file "PairUpPrefsFile":
 * openSettings copies them into fields, the dialog's controls change only those fields, and the OK
 * button's listener writes them all back in one commit. A background color of 0 means no theme
 * everywhere in this class. The animation listeners chain the menu intro: a jump animation plays
 * the start sound, reveals the play and settings views, then opens either the options menu or a
 * one-time promo.
 */
package com.dallara.qie.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MenuActivity extends Activity implements ColorPickerDialog.OnColorChangedListener {
	
	protected Facebook mFacebook;
	protected boolean isFirstRun;
	/**
	 * 0 means no background theme; any other value is the color painted on backgroundImg and saved
	 * under backgroundTheme.
	 */
	protected int backgroundColor;
	protected ToggleButton shuffleBtn;
	protected ToggleButton backgroundBtn;
	protected ImageView backgroundImg;
	/**
	 * Holds the stored shuffle preference while openSettings sets up the toggle; the OK listener
	 * saves the toggle's state, not this field.
	 */
	protected int shufflePref;
	
	/**
	 * This class never assigns these resource ids; playSound passes one of the sound ids to
	 * MediaPlayer.create, and openSettings turns colorPickerTitleId into the picker title.
	 */
	protected int startSoundId;
	protected int shakeSoundId;
	protected int colorPickerTitleId;
	
	/**
	 * Working copies of the sound and vibrate settings; dialog clicks flip them, and only the OK
	 * listener persists them.
	 */
	protected boolean isSilent;
	protected boolean doesVibrate;
	
	protected MediaPlayer mMediaPlayer;

	public static String GAME_VERSION = "";
	
	protected View.OnClickListener openMenuHandler = new View.OnClickListener() {
	    public void onClick(View v) {
	    	openOptionsMenu();
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys control the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // On first run this calls openIntroductionDialog, which therefore runs before mFacebook is
        // assigned.
        checkDeviceId();
        
        mFacebook = new Facebook();
        SessionStore.restore(mFacebook, this);
    }
    
	@Override
    protected void onStart() {
		super.onStart();    	
    	// Read again on every start, so a silent-mode change saved by the settings dialog applies
    	// before any sound plays.
    	SharedPreferences settings = getSharedPreferences(
        		"PairUpPrefsFile", Context.MODE_PRIVATE);
        
        isSilent = settings.getBoolean("silentMode", 
        		false);
	}
	
    protected void openBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		startActivity(i);  		
    }
    
    protected void configureDallaraLink(TextView weblinkText) {
    	// Each whole-word match of the host name becomes a link. The transform filter ignores the
    	// matched text and returns the fixed page address, so every match opens the same page.
    	Pattern wordMatcher = Pattern.compile("\\bgamestudio.example\\b");  
    	final String viewURL = "http://www.gamestudio.example/?page_id=212";
    	Linkify.addLinks(weblinkText, wordMatcher, viewURL, null, new Linkify.TransformFilter() {
    		public String transformUrl(Matcher match, String url) {
    			return viewURL;
    		}
    	});	
    }
    
    protected void openPromoDialog() {
    	// does nothing by default
    }
	
	protected abstract void openIntroductionDialog();
    
    /**
     * A missing deviceId marks the first run: the platform's ANDROID_ID is stored, the menu popup
     * counter starts at 1, and the introduction dialog opens. Later runs find the key, do nothing
     * and leave isFirstRun false. OnlineScoreDialog reads the same key and reuses this id when it
     * is present.
     */
    protected synchronized void checkDeviceId() {
    	SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", Context.MODE_PRIVATE);
        String deviceId = settings.getString("deviceId", null);  
        if (deviceId == null) {
        	isFirstRun = true;
            deviceId = Settings.Secure.getString(getContentResolver(),
                               Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor editor = settings.edit();
    		editor.putString("deviceId", deviceId);
    		editor.putInt("numberOfMenuPopups", 1);
    		editor.commit();
    		openIntroductionDialog();
        }
    }   
    
	/**
	 * Checks the toggle exactly when a theme color is set, then repaints the preview. Both views
	 * must already be looked up, which openSettings does before calling this.
	 */
	protected void renderBackgroundBtnAndImg() {
		if (backgroundColor == 0) {
	    	backgroundBtn.setChecked(false);
	    } else {
	    	backgroundBtn.setChecked(true);
	    }
	    renderBackgroundImg();
	}
	
	@Override
	protected void onDestroy() {
		// Frees the last player that playSound created, since MediaPlayer holds native resources
		// until it is released.
		if (mMediaPlayer != null) mMediaPlayer.release();
		super.onDestroy();
	}
	
	protected void renderBackgroundImg() {
		if (backgroundColor == 0) {
	    	backgroundImg.setBackgroundDrawable(null);
	    	backgroundImg.setClickable(false);//so won't change color
	    } else {
	    	backgroundImg.setBackgroundColor(backgroundColor);
	    	backgroundImg.setClickable(true);
	    }	
	}
    
	/**
	 * Stops and releases any previous player before creating a new one, so at most one sound plays
	 * at a time. true picks startSoundId and false picks shakeSoundId. MediaPlayer.create returns
	 * null when the resource can't be prepared, hence the second null check. Does nothing while
	 * isSilent is set.
	 */
	public void playSound(boolean isStart) {
		if (!isSilent) {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
				if (isStart) {
					mMediaPlayer = MediaPlayer.create(this, startSoundId);
				} else {
					mMediaPlayer = MediaPlayer.create(this, shakeSoundId);
				}	
				if (mMediaPlayer != null) mMediaPlayer.start();
			} catch (Exception ex) {
				// playback errors are ignored
			}
		}
	}    

	/**
	 * Builds the settings dialog from the given layout and view ids. Stored values are loaded into
	 * fields and controls, clicks change only the fields, and nothing is saved until the single
	 * button runs settingsOKListener. setCancelable(false) stops the back key from dismissing the
	 * dialog without that step.
	 */
	protected void openSettings(int settingsXmlId, final int soundBtnId, final int vibrateBtnId, 
			int shuffleBtnId, int backgroundBtnId, int backgroundImgId,
			int okStringId, int menuTitleStringId, int settingsImgId) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater =
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(settingsXmlId, null);   
		SharedPreferences settings = getSharedPreferences(
				"PairUpPrefsFile", Context.MODE_PRIVATE);
    	isSilent = settings.getBoolean("silentMode", 
    			false);
    	final ImageView soundImg = (ImageView) dialogView.findViewById(soundBtnId);
    	renderSoundImg(soundImg);
    	soundImg.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			isSilent = !isSilent;
    			renderSoundImg(soundImg);
    			// isSilent was flipped first, so the sample sound plays only when sound has just
    			// been turned on.
    			playSound(false);
    		}    		
    	});
    	ToggleButton vibrateBtn = (ToggleButton) dialogView.findViewById(vibrateBtnId);
    	doesVibrate = settings.getBoolean("vibrateMode", 
    			true);
    	vibrateBtn.setChecked(doesVibrate);
    	vibrateBtn.setOnClickListener(new View.OnClickListener() {      		
    		public void onClick(View v) {
    			doesVibrate = !doesVibrate;
    			// A 150 ms buzz confirms that vibration was turned on; turning it off stays quiet.
    			if (doesVibrate) {
    				Vibrator vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    				vibrator.vibrate(150L);
    			}
    		}     		
    	});      	
    			
    	
    	shuffleBtn = (ToggleButton) dialogView.findViewById(shuffleBtnId);
	    shufflePref = settings.getInt("shufflePreference", 
	    		Constants.AUTO_SHUFFLE);
	    // Checked means AUTO_SHUFFLE. Any other stored value shows unchecked and is saved back as
	    // MANUAL_SHUFFLE.
	    shuffleBtn.setChecked(shufflePref == Constants.AUTO_SHUFFLE);
		    
		backgroundColor = settings.getInt("backgroundTheme", 
				0);            
	    backgroundBtn = (ToggleButton) dialogView.findViewById(backgroundBtnId);
	    backgroundImg = (ImageView) dialogView.findViewById(backgroundImgId);
    	backgroundBtn.setOnClickListener(new View.OnClickListener() {    		
		    public void onClick(View v) {
		    	// Switching the theme on always starts from DEFAULT_BACKGROUND_COLOR and drops any
		    	// color picked earlier; switching it off stores 0.
		    	if (backgroundBtn.isChecked()) {
		    		backgroundColor = Constants.DEFAULT_BACKGROUND_COLOR;
		    	} else {
		    		backgroundColor = 0;
		    	}
		        renderBackgroundImg();
		    }	    
	    });
	    
	    final String title = getResources().getString(colorPickerTitleId);
	    
	    // This fires only while a theme is set, because renderBackgroundImg turns clicking off
	    // when backgroundColor is 0. The picker opens on the current color and reports back
	    // through colorChanged.
	    backgroundImg.setOnClickListener(new View.OnClickListener() {   		
		    public void onClick(View v) {
				new ColorPickerDialog(MenuActivity.this, 
						title, MenuActivity.this,
				        backgroundColor).show();
		    }	    
	    });		    		    	
    	renderBackgroundBtnAndImg();  
		alert.setView(dialogView);
		alert.setCancelable(false);
		alert.setNegativeButton(okStringId, settingsOKListener);
			
		alert.setTitle(menuTitleStringId);
		alert.setIcon(settingsImgId);		
		alert.show();		
	}
	
    /**
     * Opens the options menu when an animation finishes; repeat and start are ignored.
     */
    public class ButtonAnimationListener implements Animation.AnimationListener{    	
		public void onAnimationEnd(Animation animation) {
			openOptionsMenu();
		}

		public void onAnimationRepeat(Animation animation) {
			// does nothing
		}

		public void onAnimationStart(Animation animation) {
			// does nothing
		}
    	
    }
	
	public class JumpAnimationListener implements Animation.AnimationListener{
		
		private final int playId;
		private final int settingsId;
		
		public JumpAnimationListener(int playId, int settingsId) {
			this.playId = playId;
			this.settingsId = settingsId;
		}

		/**
		 * Reveals the play and settings views, then uses the popup counter. checkDeviceId seeds it
		 * at 1, so the menu opens automatically when the counter reads 1 and then 2, storing 2 and
		 * then 3; a missing counter reads as 0 and allows three openings. From 3 on, the promo
		 * dialog opens once on FROYO or later, with hasShownBCPromo committed before it opens.
		 */
		public void onAnimationEnd(Animation animation) {
            findViewById(playId).setVisibility(View.VISIBLE);
            findViewById(settingsId).setVisibility(View.VISIBLE);	
            SharedPreferences settings = getSharedPreferences(
	        		"PairUpPrefsFile", Context.MODE_PRIVATE);
            int numOfPopups = settings.getInt("numberOfMenuPopups", 0);        
            if (numOfPopups < 3) {
            	SharedPreferences.Editor editor = settings.edit();
        		editor.putInt("numberOfMenuPopups", ++numOfPopups);
        		editor.commit();        		
            	openOptionsMenu();
            } else {
                boolean hasShownBCPromo = settings.getBoolean("hasShownBCPromo", false); 
                int buildVersion = Build.VERSION.SDK_INT;
                if (!hasShownBCPromo && buildVersion >= Build.VERSION_CODES.FROYO) {
                	SharedPreferences.Editor editor = settings.edit();
            		editor.putBoolean("hasShownBCPromo", true);
            		editor.commit();        		
                	openPromoDialog();
                }
            }
		}
	
		public void onAnimationRepeat(Animation animation) {
		}
		
		public void onAnimationStart(Animation animation) {
			// The start sound plays as the jump begins, subject to isSilent.
			playSound(true);
		}
	}	
	
	protected abstract void renderSoundImg(ImageView soundImg);
	
	/**
	 * Called back by ColorPickerDialog. The color stays only in the field until the settings OK
	 * button saves it.
	 */
	public void colorChanged(int color) {
        backgroundColor = color;
        renderBackgroundImg();
    }	    
    
    
    /**
     * Writes all four settings in one commit. The shuffle value is the toggle's state at that
     * moment, and backgroundColor includes any color picked through the picker.
     */
    private DialogInterface.OnClickListener settingsOKListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {            	
        	SharedPreferences settings = getSharedPreferences(
	        		"PairUpPrefsFile", Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean("silentMode", isSilent);
    		editor.putBoolean("vibrateMode", doesVibrate);
    		editor.putInt("shufflePreference", (shuffleBtn.isChecked())
    				? Constants.AUTO_SHUFFLE : Constants.MANUAL_SHUFFLE);
    		editor.putInt("backgroundTheme", 
    				backgroundColor);
    		editor.commit();        	        	
		}    	
    };
    
}
