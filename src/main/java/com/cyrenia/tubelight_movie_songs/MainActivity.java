/*
 * Runs the music player screen. It wires the sliding mini-player drawer's buttons to one shared
 * touch listener, loads the first queued song into the drawer, and swaps a home fragment into the
 * content frame. Playback state lives in static fields here, in Constants and in
 * GenericOnTouchListner.mediaPlayer, so other screens can call static helpers such as PlaySong,
 * SetCurrentSong and firePlayButtonTouch, but only after onCreate has stored cContext and looked
 * up the views. The lifecycle methods schedule a broadcast alarm, bind a notification service,
 * request audio focus, switch the call-state listener on and off, and show or cancel a song
 * notification depending on whether playback is running.
 */
package com.cyrenia.tubelight_movie_songs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.cyrenia.tubelight_movie_songs.services.NotificationReceiverService;
import com.cyrenia.tubelight_movie_songs.util.AudioFocusChange;
import com.cyrenia.tubelight_movie_songs.util.AudioPlayerBroadcastReceiver;
import com.cyrenia.tubelight_movie_songs.util.NotificationHelper;
import com.cyrenia.tubelight_movie_songs.util.NotificationHelperFactory;
import com.cyrenia.tubelight_movie_songs.util.SeekBarHandler;
import com.cyrenia.tubelight_movie_songs.util.SongListAdapter;
import com.cyrenia.tubelight_movie_songs.util.UnCaughtException;
import com.cyrenia.tubelight_movie_songs.util.Utilities;
import com.cyrenia.tubelight_movie_songs.util.WhitePhoneStateListener;
import com.cyrenia.tubelight_movie_songs.util.YTOnInitializedListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{
	
	/**
	 * Views are held in static fields so the static helpers below can reach them without an
	 * instance; they stay null until onCreate assigns them, so those helpers only work after that.
	 */
	public static ListView listview = null;
	public static JiveSlidingDrawer mainPlayerDrawer = null;
	
	/**
	 * Only read in this file: it is turned into a string and passed as the "iPosition" fragment
	 * argument.
	 */
	static int iPosition = 0;
	/**
	 * Set when the bind request succeeds and again on connection; cleared by onStop and
	 * onServiceDisconnected. onStop uses it to decide whether to unbind.
	 */
	public static boolean mBound=false;
	/**
	 * Filled from the binder in onServiceConnected.
	 */
	static NotificationReceiverService mService=null;
	/**
	 * The live MainActivity instance, set first thing in onCreate; several static methods cast it
	 * to Activity to reach the fragment manager.
	 */
	public static Context cContext=null;
	
	public static ImageButton pauseButton, playButton, nextButton,previousButton,shuffleIcon,
	repeatnormalplaylist;
	public static TextView songTotalDurationLabel;
	public static ImageButton share,download,player_handle_nextClick;
	public static TextView player_handle_title,player_handle_subtitle;
	public static ImageButton playHandleButton,pauseHandleButton;
	public static SearchView mSearchView;
	/**
	 * True from onPause until the end of onResume.
	 */
	public static boolean isPause = false;	
	public static boolean appExited = false;
	
	/**
	 * Reassigned by each onStart; FLAG_CANCEL_CURRENT means only the most recent PendingIntent for
	 * this action stays valid.
	 */
	private PendingIntent pending;
	
	/**
	 * One shared listener, because abandonAudioFocus in BackOnSplash must be given the same
	 * instance that onStart passed to requestAudioFocus.
	 */
	static AudioFocusChange audioFocusChange = new AudioFocusChange();
	public static TelephonyManager telManager;
	public static WhitePhoneStateListener phoneStateListener;

	public static AdView adView;
    public static int RECOVERY_DIALOG_REQUEST = 0;
    /**
     * Snapshot of whether the player was playing, taken in onPause.
     */
    public static boolean mediaplayerisplaying = false;
    public static boolean isViewOn;
    public static boolean isOnResume = false;
    public static int actionBarHeight;
    public static Menu topMenu = null;
    /**
     * Raw JSON array text saved under the "SERVERURL" preference; null when nothing is saved, in
     * which case no extra menu items are built.
     */
    String data ;
  JSONObject jsonObject = null;
  /**
   * Parsed in onCreateOptionsMenu and indexed by menu item id in onOptionsItemSelected, so both
   * depend on the ids matching array positions.
   */
  JSONArray jsonArray;
  public static boolean bDownloadTop20 ;
  /**
   * Notification extra read in onCreate and used once: loadHomeFragment passes it on and then sets
   * it back to null.
   */
  public static String fromNoti;
  public static String[][] astrArtistAlbum;
  public static String[] arrArtist_detials;
  
  /**
   * Text view inside the inflated custom toast layout, used for the offline message in
   * onOptionsItemSelected.
   */
  TextView custom_text;
  View layout;
  public static NotificationHelper mNotificationHelper;
  
  
  @Override
  public void onStart() {		
	super.onStart();
	// On devices whose manufacturer matches this name, a single alarm is set. Its RTC trigger time
	// of 5000 ms after the epoch is already past, so the broadcast is delivered at once and only
	// once.
	if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
		AlarmManager alarmManager = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(cContext, AudioPlayerBroadcastReceiver.class);
        alarmIntent.setAction(Constants.strPackageName+"START_DOWNLOAD_SERVICE");
        // Request code 0 with the same action means this replaces any alarm intent created by an
        // earlier onStart.
        pending = PendingIntent.getBroadcast(cContext, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set( AlarmManager.RTC, 5000, pending);
	}else{
		 AlarmManager alarmManager = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
	      Intent alarmIntent = new Intent(cContext, AudioPlayerBroadcastReceiver.class);
	      alarmIntent.setAction(Constants.strPackageName+"START_DOWNLOAD_SERVICE");
	      pending = PendingIntent.getBroadcast(cContext, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	      // An elapsed-time trigger of 0 is also in the past, so the first broadcast is immediate.
	      // After that it repeats about every 100000 ms (100 s) and can wake the device.
	      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 100000, pending);
	}
  	
 	  // The service is bound and notification 0 is cancelled on a separate thread that has its own
 	  // Looper. mBound is set once the bind is requested; until onServiceConnected runs, mService
 	  // may still be null.
 	  Thread thread = new Thread(new Runnable(){
		  @Override
		  public void run() {
            Looper.prepare();
            Intent intent = new Intent(cContext, NotificationReceiverService.class);
          	mBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
          	try{
          		NotificationManager localNotificationManager = (NotificationManager)cContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	    	// Removes any notification posted with id 0; failures are only printed, so the
    	    	// bind above is not affected.
    	    	localNotificationManager.cancel(0);
          	}catch(Exception e){
          		e.printStackTrace();
          	}
 
		  }
      });
	 thread.start();
	
	AudioManager audioManager = (AudioManager)cContext.getSystemService(Context.AUDIO_SERVICE);
	// Asks for lasting focus on the music stream. The result is not checked, so playback setup
	// goes ahead even if the request is refused.
	audioManager.requestAudioFocus(audioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
}
  
  
  public void onStop(){
	    super.onStop();
	    // The analytics session is closed only when a context has been stored.
	    if(MainActivity.cContext!=null)
			FlurryAgent.onEndSession(MainActivity.cContext);
	  	// Only unbind when a bind was requested, connected or not; unbinding a connection that
	  	// was never bound throws IllegalArgumentException.
	  	if (mBound) {
	     	unbindService(mConnection);
	     	mBound = false;
	 	}
  }
  
	/**
	 * The binder must be the service's MyBinder; getService hands back the running service. A
	 * disconnect clears only mBound and leaves the old mService reference in place.
	 */
	private ServiceConnection 
    mConnection = 
        new ServiceConnection() {
            public void onServiceConnected(
            ComponentName className,
            IBinder service) 
            {
                NotificationReceiverService.MyBinder b = (NotificationReceiverService.MyBinder) service;
                mService = b.getService();
                mBound = true;
            }

            public void onServiceDisconnected(
            ComponentName arg0) 
            {
            	mBound = false;
            }
    };
   
    
    /**
     * To create song info notification
     */
	public void CreateSongInfoNotitication()
	{
		// Posts the song notification only when a player exists. The helper is obtained for the
		// current song URL, and its id 100000021 is the same id onResume cancels.
		if(GenericOnTouchListner.mediaPlayer != null) 
		{
			mNotificationHelper = NotificationHelperFactory.getInstance(MainActivity.cContext,
					  Constants.strCurrentSong_URL);
			mNotificationHelper.createSongInfoNotification(100000021);
			
		}
	}
	

	@Override
	protected void onCreate(Bundle arg0) {
		 // cContext is stored before super.onCreate so static helpers and the exception handler
		 // set below already see this instance.
		 appExited=false;
		 cContext=MainActivity.this;
		SplashActivity.context=MainActivity.this;
		super.onCreate(arg0);
		Constants.bAppPause = false;
		// The ad toast appears only when a network is available; the interstitial call follows
		// either way.
		if(Utilities.isNetworkAvailable(cContext)){
			Toast.makeText(cContext, "Loading Ad", Toast.LENGTH_SHORT).show();
		}
		CommonMethods.Displayinterstitial(cContext);
		// Replaces the default handler for every thread in the process, not only this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(cContext));
	
		SharedPreferences sharedpreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
		data = sharedpreferences.getString("SERVERURL", null);
		setContentView(R.layout.activity_main);
		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(getString(R.string.youtube_api_key), new YTOnInitializedListener());
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.action_bar_title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.home_menu_icon);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
       
       
       
       // A launch with the "fromNotification" extra stores it in fromNoti for the next
       // loadHomeFragment call.
       Bundle bundle = getIntent().getExtras();
       if(bundle != null) { 
    	   fromNoti = bundle.getString("fromNotification");     	      
       }   

       LayoutInflater inflater = getLayoutInflater();
       layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
       custom_text =(TextView) layout.findViewById(R.id.custom_toast_message);
       
       
   	// mSearchView is static and is not assigned in onCreate, so this branch relies on it already
   	// holding a view. The platform search button is found by resource name, given the app icon,
   	// then hidden, and the view is collapsed.
   	if(Constants.bSearchViewItemClick)
   	{
   			int searchImgId = mSearchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
   			ImageView searchImage = (ImageView) mSearchView.findViewById(searchImgId);
   			searchImage.setImageResource(R.mipmap.search_icon_40x40);
   			searchImage.setVisibility(ImageView.GONE);
   			mSearchView.setSuggestionsAdapter(null);
   			mSearchView.clearFocus();
   			mSearchView.setIconified(true);
   			mSearchView.setVisibility(1);
   	}
	
		
		
	    // Keeps the screen on only while a song is actually playing when the activity is created.
	    if(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) { 
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	    } 
	    else { 
	    	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
       
 	    
		Constants.sharedPreferences = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);					

		//********************loading left navigation list view**************************************
		listview = (ListView) findViewById(R.id.listview_drawer);	
		findViewById(R.id.slidingPlayerContainer).setVisibility(View.VISIBLE);
		listview.setSelector(R.drawable.listselector);
		bDownloadTop20 = false;
	

		// The open listener hides the closed handle and fills the expanded layout with the current
		// song's name and artist. The close listener reverses the visibility changes.
		mainPlayerDrawer = (JiveSlidingDrawer) findViewById(R.id.player_sliding_drawer);
		mainPlayerDrawer.setOnDrawerOpenListener(new JiveSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				if(mainPlayerDrawer.isOpened())
				{
					
					mainPlayerDrawer.findViewById(R.id.closed_handle).setVisibility(ImageView.GONE);

					mainPlayerDrawer.findViewById(R.id.songDetailsLayout).setVisibility(RelativeLayout.VISIBLE);

					TextView txtSongName = (TextView)mainPlayerDrawer.findViewById(R.id.songNameonPlaylist);
					TextView txtartistOrAlbumName = (TextView)mainPlayerDrawer.findViewById(R.id.artistOrAlbumName);

					txtSongName.setText(Constants.strCurrentSong_Name);
					txtartistOrAlbumName.setText(Constants.strCurrentSong_Artist_Name);
					player_handle_title.setText(Constants.strCurrentSong_Name);
				}

			}
		});

		mainPlayerDrawer.setOnDrawerCloseListener(new JiveSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				if(!mainPlayerDrawer.isOpened())
				{
					mainPlayerDrawer.findViewById(R.id.closed_handle).setVisibility(ImageView.VISIBLE);

					mainPlayerDrawer.findViewById(R.id.songDetailsLayout).setVisibility(ImageButton.GONE);
				}

			}
		});


		// One listener instance serves every button wired below, so the listener itself must tell
		// the buttons apart.
		GenericOnTouchListner touchListener = new GenericOnTouchListner();
		playHandleButton = (ImageButton) mainPlayerDrawer.findViewById(R.id.player_handle_play);
		pauseHandleButton =  (ImageButton) mainPlayerDrawer.findViewById(R.id.player_handle_pause);
		player_handle_nextClick =  (ImageButton) mainPlayerDrawer.findViewById(R.id.player_handle_nextClick);

		playButton = (ImageButton) mainPlayerDrawer.findViewById(R.id.playBtn);
		pauseButton = (ImageButton) mainPlayerDrawer.findViewById(R.id.pauseBtn);
		nextButton = (ImageButton) mainPlayerDrawer.findViewById(R.id.nextBtn);
		previousButton = (ImageButton) mainPlayerDrawer.findViewById(R.id.prevBtn);
		share = (ImageButton)mainPlayerDrawer.findViewById(R.id.shareIcon);
		download = (ImageButton)mainPlayerDrawer.findViewById(R.id.playBtn);
		shuffleIcon = (ImageButton)mainPlayerDrawer.findViewById(R.id.shuffleIcon);
		player_handle_title = (TextView)mainPlayerDrawer.findViewById(R.id.player_handle_title);
		player_handle_subtitle = (TextView)mainPlayerDrawer.findViewById(R.id.player_handle_subtitle);
		repeatnormalplaylist = (ImageButton)mainPlayerDrawer.findViewById(R.id.repeatnormalIcon);
		songTotalDurationLabel = (TextView) mainPlayerDrawer.findViewById(R.id.songTotalDurationLabel);

		playButton.setOnTouchListener(touchListener);
		pauseButton.setOnTouchListener(touchListener);
		nextButton.setOnTouchListener(touchListener);
		previousButton.setOnTouchListener(touchListener);
		share.setOnTouchListener(touchListener);
		download.setOnTouchListener(touchListener);
		playHandleButton.setOnTouchListener(touchListener);
		repeatnormalplaylist.setOnTouchListener(touchListener);
	
		
		// Must run after the view lookups above, because it writes the first queued song into
		// those views.
		LoadPlayerQueue();
		Constants.iCurrentList = Constants.iSongList;
		// Call-state listening starts here; onPause switches it off with LISTEN_NONE and onResume
		// switches it back on.
		phoneStateListener = new WhitePhoneStateListener();
		telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// When opened from a notification that carries a song array, that song becomes current,
		// the song-button flag is set, the home fragment is swapped in, and play is triggered as
		// if tapped.
		if(getIntent()!=null){
			if(getIntent().getStringArrayExtra("FromNotificationSongURL")!=null)
			{
				String[] songDetails =getIntent().getStringArrayExtra("FromNotificationSongURL");
				SetCurrentSong(songDetails);
				Constants.bSongButton = true;
				callHomeFragment();
				firePlayButtonTouch(songDetails[Constants.SONG_URI]);
			}
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see its extras. onCreate does not run
		// again, so the song extra is not read at this point.
		setIntent(intent);
	}
	
	
	public void onDestroy(){
		super.onDestroy();
 		// The notification is cleared first. The player is stopped and released only if it is
 		// playing; a paused player is left as it is.
 		if(mNotificationHelper != null)
 		{
 			mNotificationHelper.clearNotification();
 		}
		if(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
			GenericOnTouchListner.mediaPlayer.stop();
			GenericOnTouchListner.mediaPlayer.release();
			GenericOnTouchListner.mediaPlayer = null;
	    	 
	     }
	}
	
    /**
     * Parses the id with Integer.parseInt, so a non-numeric id throws NumberFormatException.
     * topMenu must hold at least two items for getItem(1). Unlike loadHomeFragment, the
     * transaction is not added to the back stack.
     */
    public static void LaunchHomeFragAlbumSong(String noti_item_id){//For notification

    	CommonMethods.turnOffAllMenus();
    	if(topMenu!=null){
    	    topMenu.getItem(1).setVisible(false);
		}
    	
		if(mainPlayerDrawer.isOpened())
			mainPlayerDrawer.close();

		  FragmentTransaction ft = ((Activity)cContext).getFragmentManager().beginTransaction();
		  HomeFragment fragment = new HomeFragment();
		  ft.replace(R.id.content_frame, fragment);
		  Bundle args = new Bundle();
		  args.putInt("noti_item_id", Integer.parseInt(noti_item_id));
		  args.putInt("from_noti", 1);
		  fragment.setArguments(args);
		  // commitAllowingStateLoss lets the commit go through even after the activity state has
		  // been saved, accepting that the change may be lost if the activity is restored.
		  ft.commitAllowingStateLoss();
    }
	
    public void BackOnSplash() {
		Intent intent;
		
		/* On clicking back button release audio focus */
		AudioManager audioManager = (AudioManager)cContext.getSystemService(Context.AUDIO_SERVICE);


		// Focus is given up only while a song is playing.
		if(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) 
		{
			audioManager.abandonAudioFocus(audioFocusChange);
		}
		// Restores the program song list from its temporary copy, when one exists, before
		// returning to the splash screen.
		if(Constants.astrProgramListSongTemp!=null)
		{
			Constants.astrProgramListSong=Constants.astrProgramListSongTemp;
		}
	    intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		
		// The splash screen always starts, but this activity finishes only when there is no player
		// or the player is not playing. A playing song therefore keeps this activity alive
		// underneath.
		if(GenericOnTouchListner.mediaPlayer == null)
	  	 {
	    	finish();
	  	 }
		
		if(GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) 
		{
			finish();
		}
	
	}
	
	@Override
	public void onBackPressed(){
		
		// The detail lists are emptied on every back press, whether it closes the drawer or leaves
		// the screen.
		if(Constants.strSongDetails!=null)
		  {			
			  Constants.strSongDetails.clear();
		  }
		  
		  if(Constants.strAlbumDetails!=null)
		  {
			  Constants.strAlbumDetails.clear();
		  }
		      if(mainPlayerDrawer.isOpened())
		   		 mainPlayerDrawer.close();
		   	   else{
					BackOnSplash();
		   	}
	}
	
	
/**
 * To play selected song on MiniPlayer
 * @param data song details 
 */
  public static void PlaySong(String[] data) {
		 // Worked cases, with queue [A] and A playing (pause button shown). PlaySong(A) finds A in
		 // the queue, updates only the duration label, matches the current URL and calls
		 // pauseButtonClick, so A pauses. PlaySong(B) appends B, makes it current, finds that the
		 // URLs differ, sets B current again and fires a play touch.
		 mainPlayerDrawer.setVisibility(View.VISIBLE);

		   System.out.println("In play song of main activity");
        
		 // When the song is started from the wallpaper or video screen and that screen's flag is
		 // set, that screen is finished and the home fragment is shown in its place.
		 if(Wallpaper_Gallery.mContext!=null && Constants.bWallpaper){
			 ((Activity)Wallpaper_Gallery.mContext).finish();
			 loadHomeFragment("true");
	    	}
	        
	        if(VideoActivity.cContext!=null && Constants.bVideoButton){
	        	((Activity) VideoActivity.cContext).finish();
	        	loadHomeFragment("true");
	       }
		 
	        if(!CommonMethods.CheckSongExistsinPlayerQueue(data) )
	        {
				   Constants.player_queue.add(data);
	  			   SetCurrentSong(data);
	  		}
	        else
	        {
	           songTotalDurationLabel.setText(data[Constants.SONG_DURATION]);
	        }
	          CommonMethods.setBackgroundImage(songTotalDurationLabel,data[Constants.IMAGE_URI2],songTotalDurationLabel.getContext());
	          // The URL comparison ignores case; a match toggles the current song instead of
	          // restarting it.
	          if(Constants.strCurrentSong_URL!=null && Constants.strCurrentSong_URL.equalsIgnoreCase(data[Constants.SONG_URI].toString()))
	       		 {
	       			if(GenericOnTouchListner.mediaPlayer != null) 
	       			{
	       		        if(playButton.getVisibility() == ImageButton.VISIBLE)
	       		        {
	       		        	GenericOnTouchListner.playButtonClick(playButton);
	       		        }
	       		        else{
	       		        	GenericOnTouchListner.pauseButtonClick(pauseButton);
	       		        }
	       		   	} 
	       			else
	       			{
	       			   // The song is already current but no player exists, so a simulated play
	       			   // touch creates playback.
	       			   firePlayButtonTouch(data[Constants.SONG_URI].toString());			
	       			}
	       		 }
	          else{
	        	   SetCurrentSong(data); 
	       		   firePlayButtonTouch(data[Constants.SONG_URI].toString());
	       		  
	       		 
	       	 }	
  	       // loadHomeFragment("true") also sets bSongButton to true, so this reload happens at
  	       // most once until the flag is cleared elsewhere.
  	       if(!Constants.bSongButton)
  	    	   loadHomeFragment("true");
  	       
  	       
	 }

  public void LoadPlayerQueue()
  {
  	try {
  		// An empty queue leaves the drawer untouched. Any exception here, such as a missing view,
  		// is printed and does not stop onCreate.
  		if(Constants.player_queue.size()>0)
  		{
  			mainPlayerDrawer.setVisibility(View.VISIBLE);
  			SetCurrentSong();
  			setMiniPlayer();
  		}
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
	
	 /**
	  * To set current song details for miniPlayer
	  * @param data
	  */
	 public static void SetCurrentSong(String[] data)
	  {
		  // Copies the song array, read at the Constants index positions, into the shared
		  // current-song fields, and tags the download button with the whole array.
		  Constants.strCurrentSong_Name = data[Constants.SONG_TITILE].toString();
		  Constants.strCurrentSong_URL = data[Constants.SONG_URI].toString();
		  Constants.strCurrentSong_Thumbnail_URL = data[Constants.IMAGE_URI].toString();
		  Constants.strCurrentSong_Artist_Name = data[Constants.ARTIST_NAME].toString();
		  Constants.strCurrentSong_Duration = data[Constants.SONG_DURATION].toString();
		  Constants.strCurrentSong_Panel_URL=data[Constants.IMAGE_URI2].toString();
		 if(data!=null)
		  download.setTag(data);   
	  }
	 
	 
	 public static void SetCurrentSong()
	  {
		  // Same copy as above, taken from the head of the queue; an empty queue throws, which is
		  // why LoadPlayerQueue checks the size first.
		  Constants.strCurrentSong_Name = Constants.player_queue.get(0)[Constants.SONG_TITILE].toString();
		  Constants.strCurrentSong_URL = Constants.player_queue.get(0)[Constants.SONG_URI].toString();
		  Constants.strCurrentSong_Thumbnail_URL = Constants.player_queue.get(0)[Constants.IMAGE_URI].toString();
		  Constants.strCurrentSong_Artist_Name = Constants.player_queue.get(0)[Constants.ARTIST_NAME].toString();
		  Constants.strCurrentSong_Duration = Constants.player_queue.get(0)[Constants.SONG_DURATION].toString();
		  Constants.strCurrentSong_Panel_URL = Constants.player_queue.get(0)[Constants.IMAGE_URI2].toString();
		  download.setTag(Constants.player_queue.get(0));   

	  }
	 
	
	 /**
		 * To set miniPlayer
		 */
		private static void setMiniPlayer() {
		TextView txtSongName = (TextView)mainPlayerDrawer.findViewById(R.id.songNameonPlaylist);
		TextView txtartistOrAlbumName = (TextView)mainPlayerDrawer.findViewById(R.id.artistOrAlbumName);
		txtSongName.setText(Constants.strCurrentSong_Name);
		txtartistOrAlbumName.setText(Constants.strCurrentSong_Artist_Name);
		player_handle_title.setText(Constants.strCurrentSong_Name);
		player_handle_subtitle.setText(Constants.strCurrentSong_Artist_Name);	
		// The play button and handle button tags carry the current URL to whatever handles their
		// touches.
		playButton.setTag(Constants.strCurrentSong_URL.toString());
		songTotalDurationLabel.setText(Constants.strCurrentSong_Duration);
		CommonMethods.setBackgroundImage(songTotalDurationLabel,Constants.strCurrentSong_Panel_URL,songTotalDurationLabel.getContext());
		playHandleButton.setTag(Constants.strCurrentSong_URL.toString());
		}

	 public static void firePlayButtonTouch(String songUri)
	 {
			// Refreshes the drawer labels and background from the current-song fields before
			// starting playback, so callers must set the current song first.
			TextView txtSongName = (TextView)mainPlayerDrawer.findViewById(R.id.songNameonPlaylist);
			TextView txtartistOrAlbumName = (TextView)mainPlayerDrawer.findViewById(R.id.artistOrAlbumName);
			txtSongName.setText(Constants.strCurrentSong_Name);
			txtartistOrAlbumName.setText(Constants.strCurrentSong_Artist_Name);
			player_handle_title.setText(Constants.strCurrentSong_Name);
			player_handle_subtitle.setText(Constants.strCurrentSong_Artist_Name);
			CommonMethods.setBackgroundImage(songTotalDurationLabel,Constants.strCurrentSong_Panel_URL,playButton.getContext());
			playButton.setTag(songUri);
			
 	 
			if(mainPlayerDrawer != null && mainPlayerDrawer.getVisibility() != JiveSlidingDrawer.VISIBLE) 
				mainPlayerDrawer.setVisibility(JiveSlidingDrawer.VISIBLE);
			// A one-shot flag: after a song is removed from the queue, the player is paused
			// instead of started, and the flag is reset.
			if(SongListAdapter.bFromRemoveSongfromQ)
			{
				 firePuaseButtonTouch();
				 SongListAdapter.bFromRemoveSongfromQ = false;
			}
			else {
				// Feeds the play button a synthetic ACTION_DOWN at (0,0) so the shared touch
				// listener runs its play path just as for a real tap.
				playButton.dispatchTouchEvent(MotionEvent.obtain(
					      SystemClock.uptimeMillis(),
					      SystemClock.uptimeMillis()+100,
					      MotionEvent.ACTION_DOWN, 0, 0, 0));
			}
	 }

	 public static void firePuaseButtonTouch()
	 {
	  // Does nothing without a player. Otherwise it pauses, tags both pause buttons "Running" and
	  // swaps the visible buttons to the play state.
	  if(GenericOnTouchListner.mediaPlayer != null) 
	  {
		  
		GenericOnTouchListner.mediaPlayer.pause();			   	 
		pauseButton.setTag("Running");
	 	pauseHandleButton.setTag("Running");
	 	playButton.setVisibility(ImageButton.VISIBLE);
		playHandleButton.setVisibility(ImageButton.VISIBLE);
		pauseButton.setVisibility(ImageButton.GONE);
		pauseHandleButton.setVisibility(ImageButton.GONE);
	 }
	}

	
	  /**
	   * Called when the activity is partially visible
	   */
	  public void onPause(){
		  // Set to 1 here and back to 0 in onResume.
		  HomeFragment.handlerWait = 1;
		 /*checking player state */
		if(GenericOnTouchListner.mediaPlayer != null) {
				if(GenericOnTouchListner.mediaPlayer.isPlaying()) {
					mediaplayerisplaying = true;
				} else {
					mediaplayerisplaying = false;
				}
		}
		Constants.bAppPause = true;
	    isPause = true;
	    isOnResume = false;

		if(telManager != null) { 
			telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE); 
		}

		// The share flag is consumed once; while it is set, isViewOn keeps its value across this
		// pause.
		if(Constants.bShareFromPlayer)
		{ 
		  	super.onPause();
		  	Constants.bShareFromPlayer = false;
		}else{
		   	isViewOn = false;			  
		 	super.onPause();			  
		}
		// A song still playing as the screen goes to the background gets a notification, which
		// onResume cancels by the same id.
		if(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying())
		{
			CreateSongInfoNotitication();
		}
	}
	 
	 @Override
	public void onResume() { 
		 if(cContext==null){
	    	  Intent intent = new Intent();
	      	  intent.setAction("com.cyrenia.christmas_songs.START_APP");
	          pending = PendingIntent.getBroadcast(cContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  
	      }
	   else{
		// On the normal path, the call listener is re-registered, the song notification is
		// cancelled and the home fragment is reloaded using the current bSongButton value.
		HomeFragment.handlerWait = 0;
	    super.onResume();
	    isOnResume = true;
	    Constants.bAppPause = false;
	    isViewOn = true;
	    if(telManager != null) {
	    	telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE); 
	       }
	      NotificationManager localNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	      localNotificationManager.cancel(100000021);
	      
	      if(Constants.bSongButton)
	  		loadHomeFragment("true");
	  	  else
	  		loadHomeFragment("false");
	      
	
	      isPause = false;
	      // A new seek-bar task is started on every resume.
	      new SeekBarHandler().execute();
	   	 
	}
	 }

	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	} 
	
	
	/**
	 * Like loadHomeFragment but without touching the song-button flag or fromNoti; the transaction
	 * is added to the back stack.
	 */
	private void callHomeFragment()
	  {
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.addToBackStack(null);
	    HomeFragment fragment = new HomeFragment();                                
	    ft.replace(R.id.content_frame, fragment);
	    Bundle args = new Bundle();
	    Constants.iCurrentList = Constants.iSongList;
	    args.putString("iPosition", iPosition + "");
	    fragment.setArguments(args);
	    ft.commitAllowingStateLoss();
	  }
	
		/**
		 * Constructor parameter list for (Context, AttributeSet), used by MenuColorFix to build
		 * the view through reflection.
		 */
		static final Class<?>[] constructorSignature = new Class[] {
			Context.class, AttributeSet.class};
		
		
	public static void cancelAlarm()
		{
		  if(cContext==null){
		  }
	}

		
		/**
		* To get All children of viewGroup
		* @param viewGroup
		* @return List of View
		*/
		public List<View> getAllChildren(ViewGroup viewGroup) {
			// Depth-first walk that returns only leaf views, never the groups themselves. For
			// example, a layout holding [TextView, FrameLayout[ImageView]] yields [TextView,
			// ImageView]; an empty group yields an empty list.
			ArrayList<View> result = new ArrayList<View>();

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof ViewGroup) {
					result.addAll(getAllChildren((ViewGroup) child));
				} else {
					result.add(child);
				}
			}
			return result;
		}
		
		public static void loadHomeFragment(String strSongButton){	
			// Any casing of "true" sets the flag, and every other string clears it.
			Constants.bSongButton = strSongButton.equalsIgnoreCase("true")?true:false;
		  
			FragmentTransaction ft = ((Activity) cContext).getFragmentManager().beginTransaction();
		  ft.addToBackStack(null);
		  HomeFragment fragment = new HomeFragment();
		  ft.replace(R.id.content_frame, fragment);
		  Bundle args = new Bundle();
		  
		  // The notification marker is forwarded to exactly one fragment and then dropped.
		  if(fromNoti != null) { 
      		  args.putString("fromNotification", fromNoti);    
      		  fromNoti = null; 
     	  }
		  Constants.iCurrentList = Constants.iSongList;
		  args.putString("iPosition", iPosition + "");
		  if(strSongButton!=null)
			  args.putString("strSongButton", strSongButton);
		  fragment.setArguments(args);	

		        // Artist details are reset on every reload of the home fragment.
		        arrArtist_detials = null; 
		  
		   ft.commitAllowingStateLoss();

		 }
		
		public boolean onCreateOptionsMenu(Menu menu) {
			
			
			getMenuInflater().inflate(R.menu.main, menu);
			
			// Each JSON entry becomes an item whose id is its array index i and whose order is
			// i+1. Entries with an empty url are skipped but keep their index, so ids still match
			// array positions. Example: [{"title":"a","url":""},{"title":"b","url":"x"}] gives one
			// item "b" with id 1 and order 2. A missing key throws and stops the loop, keeping the
			// items added before it.
			if(data != null) {   
					
					try{
						    
					jsonArray = new JSONArray(data);
					
					for (int i = 0; i < jsonArray.length(); i++){
						
					     jsonObject = jsonArray.getJSONObject(i);
					       	
					    String title  = jsonObject.getString("title");
					    String urls = jsonObject.getString("url");
		             		     
					    if(urls!=null && !urls.equals(""))
					   menu.add(0, i, i+1, title);
					}
					
					}catch (JSONException e){
						e.printStackTrace();
						}
					}
		        return true;
		    }
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	     	
						
	        boolean shouldHandle = true;
	        switch (item.getItemId()) {
	        case android.R.id.home:
	     		
				
	     		    // The home icon returns to the splash screen and finishes this activity.
	     		    Intent intent = new Intent(this, SplashActivity.class);
	     			startActivity(intent);
	     			finish();
				
				
	            break;
	            
	            case R.id.menu_album_play_all:
					// PlayAll is called on a newly created fragment that is not attached to this
					// activity.
					HomeFragment homeFragment = new HomeFragment();
					homeFragment.PlayAll();
					break;
	        default:

	        	// Any other item id is used as an index into jsonArray. An index out of range
	        	// throws JSONException, which is caught and printed.
	        	int pos = item.getItemId();
	        	
	            try {
					
	            	if(Utilities.isNetworkAvailable(cContext))
	        		{
	            	
					 jsonObject = jsonArray.getJSONObject(pos);
			       	
				    String title  = jsonObject.getString("title");
				    String urls = jsonObject.getString("url");
	            	
	        		Intent misc = new Intent(this, OpenWebView.class);
	        
		             misc.putExtra("MENUNAME", title);
		             misc.putExtra("MENUURL", urls);
		             startActivity(misc);
	        		}else{
			        	  // When offline, the custom toast layout is shown near the bottom instead
			        	  // of opening the web view.
			        	  Toast toast = new Toast(getApplicationContext());
			              toast.setDuration(Toast.LENGTH_SHORT);
			              toast.setGravity(Gravity.BOTTOM, 0, 80);
			              custom_text.setText("Please check your internet connection");
			              toast.setView(layout);
			              toast.show();
			          }
	 
				} catch (JSONException e) {
					e.printStackTrace();
				}	
	                
	            // Only the JSON-driven branch passes the item on to the superclass; the two cases
	            // above return true.
	            shouldHandle = super.onOptionsItemSelected(item);
	        }
	        return shouldHandle;
	    }
		
		/**
		 * An inflater factory that intercepts the internal menu item view by its class name,
		 * builds it through reflection with constructorSignature, and returns null for every other
		 * name so normal inflation proceeds.
		 */
		class MenuColorFix implements LayoutInflater.Factory 
		{
			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if(name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView"))
				{
					try 
					{ 
						Class<?> clazz = context.getClassLoader().loadClass(name); 
						final Constructor<? extends ViewGroup> constructor = clazz.asSubclass(ViewGroup.class).getConstructor(constructorSignature);
						final ViewGroup view = constructor.newInstance(context, attrs);
						// Recoloring is posted because the item's children are not yet added when
						// onCreateView returns. Every leaf TextView then gets white 15sp text on
						// the popup background color.
						new Handler().post(new Runnable() {
							public void run () {
								/*Colour the popup menu item background and text*/
								try{
									view.setBackgroundColor(getResources().getColor(R.color.popup_bg));
									List<View> listChildrens = getAllChildren(view);

									for(int i = 0; i < listChildrens.size(); i++){
										View childView = listChildrens.get(i);
										if(childView instanceof TextView){
											((TextView)childView).setTextColor(Color.WHITE);
											((TextView)childView).setTextSize(15);
										}
									}
								}catch (Exception e) {

								}
							}
						});
						// Any reflection failure falls through to return null, leaving the item to
						// default inflation.
						return view;
					} catch (Exception e) { 
					} 
				}
				return null; 
			} 
		}
		
	}
