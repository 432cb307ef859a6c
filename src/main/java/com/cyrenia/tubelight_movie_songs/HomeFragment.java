/*
 * Builds the home screen: a banner cover flow that advances by itself and a song list drawn from a
 * rotating set of program lists. onCreateView binds the views and listeners. onStart either shows
 * an artist album handed over by MainActivity or rebuilds the song list from Constants.AudioData,
 * then starts a runnable that reposts itself every five seconds while handlerWait is not 1. The
 * left and right buttons fire on touch-down through onTouch into onClick, which moves iPosition
 * around Constants.astrListTitle with wrap-around. Tapping a song either toggles play and pause of
 * the current song or makes it current and starts it, with state shared through static fields here
 * and on Constants, MainActivity and GenericOnTouchListner.
 */
package com.cyrenia.tubelight_movie_songs;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrenia.tubelight_movie_songs.util.CoverFlow;
import com.cyrenia.tubelight_movie_songs.util.SongListAdapter;
import com.cyrenia.tubelight_movie_songs.util.Utilities;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the program's song lists and the banner cover flow
 *
 */
public class HomeFragment extends Fragment implements OnItemClickListener,
		OnClickListener, OnTouchListener {

	View view, adView, layout, layoutSeperator;
	ImageButton btnLeft, btnRight;
	LinearLayout ll_main_holder_Coverflow, ll_btn_right,
			ll_homeCoverflowWrapper;
	/**
	 * Static, so other classes reach the visible song list without holding this fragment; each
	 * onCreateView replaces it.
	 */
	public static ListView lv_SongList;
	ProgressBar progressBar;
	ProgressDialog progressDialog;
	public static CoverFlow coverFlow;
	private TextView tv_listTitle;
	/**
	 * Assigned only on the artist-album path in onStart; the program-list path builds a local
	 * adapter instead.
	 */
	public static SongListAdapter listAdapter;
	Context cContext;
	/**
	 * Title passed to the adapter built for an artist album.
	 */
	String strListTitle = "Top Videos";
	/**
	 * Cleared on each list rebuild and refilled by SetCurrentSong with a copy of the outer array
	 * of Constants.AudioData, whose rows are still shared with it.
	 */
	public static String[][] data = null;
	/**
	 * cover_position follows the selected banner, iPosition indexes Constants.astrListTitle, and
	 * handlerWait set to 1 stops the slideshow from reposting and advancing.
	 */
	public static int cover_position = 0, iPosition = 0, iListItemType = 0,
			handlerWait = 0;
	TextView custom_text;
	// Album details layout
	RelativeLayout album_details_layout;
	ImageView albumImage;
	// Objects for text in the album details layout
	TextView album_primary_bold_text, album_secondary_lite_text;
	public ImageButton album_btnPlayAll;

	/**
	 * Set to true on the first banner tap and never cleared in this class, so only that first tap
	 * stops the slideshow.
	 */
	public boolean bClickOnBanner = false;
	/**
	 * Title handed to each new SongListAdapter; it is taken from the list header on a song tap and
	 * from Constants.astrListTitle on navigation.
	 */
	String strTitle = "";
	/**
	 * Created with the fragment, so it posts the slideshow runnable to the thread that built the
	 * fragment.
	 */
	private Handler handler = new Handler();
	int iStartIndex = 0;
	/**
	 * Monitor held while the runnable checks handlerWait and reposts itself; onStart also notifies
	 * on it.
	 */
	public static Object slideShow = new Object();
	/**
	 * Rewritten by ImageAdapter.getCount each time the cover flow asks for its size.
	 */
	public static boolean isBannerdataNull = true;
	/**
	 * Index of the banner the slideshow will select next.
	 */
	private int PicPosition;
	/**
	 * Track id from the "fromNotification" argument; SetListViewAdapter plays it once and then
	 * sets it to null.
	 */
	public static String isrcFromNoti;
	public static int noti_item_id;

	/**
	 * getArguments() must be non-null here and again in onStart, or the first read throws a
	 * NullPointerException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main, container, false);
		cContext = getActivity().getApplicationContext();
		isrcFromNoti = getArguments().getString("fromNotification");
		noti_item_id = getArguments().getInt("noti_item_id");

		adView = view.findViewById(R.id.album_details_adView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		coverFlow = (CoverFlow) view.findViewById(R.id.coverflow);
		lv_SongList = (ListView) view
				.findViewById(R.id.pulltorefreshlistview1);
		btnLeft = (ImageButton) view.findViewById(R.id.btnLeft);
		btnRight = (ImageButton) view.findViewById(R.id.btnRight);
		ll_main_holder_Coverflow = (LinearLayout) view
				.findViewById(R.id.main_holder_Coverflow);
		ll_homeCoverflowWrapper = (LinearLayout) view
				.findViewById(R.id.homeCoverflowWrapper);
		ll_btn_right = (LinearLayout) view.findViewById(R.id.ll_btn_right);
		album_details_layout = (RelativeLayout) view
				.findViewById(R.id.album_details_layout);
		albumImage = (ImageView) view.findViewById(R.id.albumImage);
		album_primary_bold_text = (TextView) view
				.findViewById(R.id.primary_bold_text);
		album_secondary_lite_text = (TextView) view
				.findViewById(R.id.secondary_lite_text);
		album_btnPlayAll = (ImageButton) view.findViewById(R.id.btnPlayAll);
		tv_listTitle = (TextView) view.findViewById(R.id.tv_listTitle);
		layoutSeperator = view.findViewById(R.id.layoutseperatorview);
		layoutSeperator.setVisibility(View.VISIBLE);

		// The custom toast layout is inflated once and reused by every "Network Not Available"
		// toast in onItemClick.
		LayoutInflater li = getActivity().getLayoutInflater();
		layout = li.inflate(R.layout.custom_toast,
				(ViewGroup) view.findViewById(R.id.custom_toast_layout));

		custom_text = (TextView) layout
				.findViewById(R.id.custom_toast_message);

		// Depends on the static list type left over from earlier use, so it only applies when the
		// last list shown was a song list.
		if (iListItemType == Constants.iSongList)
			lv_SongList.setScrollingCacheEnabled(false);

		// The arrows get touch listeners, not click listeners, so navigation happens on
		// ACTION_DOWN through onTouch.
		lv_SongList.setOnItemClickListener(this);
		btnLeft.setOnTouchListener(this);
		btnRight.setOnTouchListener(this);
		ll_btn_right.setOnTouchListener(this);

		coverFlow.setAnimationCacheEnabled(false);
		// Disable search view also
		Constants.bSearchViewItemClick = false;
		Constants.bInsearchFragment = false;
		Constants.iList_Download = 0;

		// The sliding player is shown only when something is already queued.
		if (Constants.player_queue.size() > 0) {
			getActivity().findViewById(R.id.slidingPlayerContainer)
					.setVisibility(View.VISIBLE);
		}

		// The ad is requested only while a network is available; otherwise its view is removed
		// from the layout.
		if (Utilities.isNetworkAvailable(getActivity())) {
			CommonMethods.loadAd(view, MainActivity.cContext);
		} else {
			adView.setVisibility(View.GONE);
		}

		// Media player is playing. Set keep on flag for screen lock
		if (GenericOnTouchListner.mediaPlayer != null
				&& GenericOnTouchListner.mediaPlayer.isPlaying()) {
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		return view;
	}

	/**
	 * The "iPosition" argument must be null or a decimal string; a value such as "3" sets
	 * iPosition and iStartIndex to 3, a missing one sets iPosition to 1 and iStartIndex to 0, and
	 * a non-numeric one makes parseInt throw.
	 */
	@Override
	public void onStart() {
		super.onStart();
		String str_iPosition = getArguments().getString("iPosition");

		if (str_iPosition != null) {
			iPosition = Integer.parseInt(str_iPosition);
			iStartIndex = iPosition;
		} else {
			iPosition = 1;
			iStartIndex = 0;
		}

		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
		MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);

		// Building the adapter also replaces the fragment's cContext with the activity, because
		// the ImageAdapter constructor assigns it.
		ImageAdapter coverImageAdapter = new ImageAdapter(getActivity());
		coverFlow.setSelection(0, true);
		setupListeners(coverFlow);

		// Show the songs of the selected artist album
		if (Constants.iArtistState == Constants.ON_ARTIST_ALBUM_SONG_SCREEEN
				&& MainActivity.astrArtistAlbum != null) {
			listAdapter = new SongListAdapter(getActivity(),
					MainActivity.astrArtistAlbum, strListTitle, 2);
			lv_SongList.setAdapter(listAdapter);
			Constants.iCurrentList = Constants.iAlbumList;
			ll_main_holder_Coverflow.setVisibility(View.GONE);
			ll_homeCoverflowWrapper.setVisibility(View.GONE);
			// Index 0 of arrArtist_detials is shown as the title and index 2 holds the icon path.
			Constants.displayTitle.setText(MainActivity.arrArtist_detials[0]);

			String strImagePath = "";
			// if Icon is not assigned for the artist then substring will throw
			// exception
			if (!MainActivity.arrArtist_detials[2].equalsIgnoreCase(" ")) {
				// The substring keeps the leading slash, so an icon path "img/cover.png" gives
				// "/cover.png" and the file is looked up by that last segment under
				// albumThumbnails.
				strImagePath = MainActivity.arrArtist_detials[2]
						.substring(MainActivity.arrArtist_detials[2]
								.lastIndexOf('/'));
			}
			String strBitMapPath = (Constants.ApplicationCachePath
					+ "/albumThumbnails" + File.separator + strImagePath);
			// decodeFile returns null when the file is missing or unreadable, which leaves the
			// album image empty.
			albumImage.setImageBitmap(BitmapFactory
					.decodeFile(strBitMapPath));

			MainActivity.arrArtist_detials = null;
			MainActivity.astrArtistAlbum = null;
			Constants.iArtistState = Constants.ON_ARTIST_ALBUM_SCREEEN;
		} else {
			// Reset the songs loaded flag
			Constants.bSongs_Loaded = false;

			if (Constants.iArtistState != 0) {
				Constants.iArtistState = Constants.ON_ARTIST_MAIN_SCREEEN;
			}

			if (Constants.iAlbumState != 0) {
				Constants.iAlbumState = Constants.ON_MAIN_SCREEEN;
			}

			SetListViewAdapter(iPosition);
		}

		// The banner adapter is attached after the list is set up, so getCount reads
		// Constants.banner_Data as it stands now.
		coverFlow.setAdapter(coverImageAdapter);
		// Calling run directly moves the banner at once and queues the next move in five seconds.
		handlerWait = 0;
		runnable.run();
		synchronized (slideShow) {
			slideShow.notify();
		}
	}

	// Slides the banners every 5 seconds
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			synchronized (slideShow) {
				if (handlerWait != 1) {
					handler.postDelayed(this, 5000);// 5000-->5 sec
				}
			}
			myslideshow();
		}
	};

	/**
	 * Matching ignores case; an unknown type leaves iListItemType unchanged and a null type would
	 * throw, which onClick rules out before calling.
	 */
	private void setListType(String strListType) {
		if (strListType.equalsIgnoreCase("song")) {
			iListItemType = Constants.iSongList;
			if (MainActivity.topMenu != null) {
				// Menu items 5 and 9 are shown only for song lists and only once the activity menu
				// exists.
				MainActivity.topMenu.getItem(5).setVisible(true);
				MainActivity.topMenu.getItem(9).setVisible(true);
			}
		} else if (strListType.equalsIgnoreCase("album")) {
			iListItemType = Constants.iAlbumList;
		} else if (strListType.equalsIgnoreCase("artist")) {
			iListItemType = Constants.iArtistsList;
		} else if (strListType.equalsIgnoreCase("video")) {
			iListItemType = Constants.iVideoSongList;
		}
	}

	/**
	 * Resets the album and artist states, clears the old adapter and data, and builds a new
	 * adapter from Constants.AudioData.
	 */
	private void SetListViewAdapter(int listPosition) {
		// Initialize album and artist list flags
		Constants.iAlbumState = 0;
		Constants.iArtistState = 0;
		SongListAdapter audioAdapter = null;

		data = null;
		lv_SongList.setAdapter(null);

		progressBar.setVisibility(View.VISIBLE);
		lv_SongList.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		lv_SongList.setVisibility(View.VISIBLE);
		lv_SongList.setPadding(0, 0, 0, 0);

		// With the song button flag set, the "audio" array stored under "RomanticData" is first
		// passed through ConvertJsonToStringArray.
		if (Constants.bSongButton) {
			SharedPreferences sharePrefs = cContext
					.getSharedPreferences("MY_SHARED_PREF",
							Context.MODE_PRIVATE);
			// A missing "RomanticData" value gives null; new JSONObject(null) then throws a
			// NullPointerException, caught below like a JSONException.
			String data = sharePrefs.getString("RomanticData", null);
			try {
				JSONArray songArray = new JSONObject(data)
						.getJSONArray("audio");
				CommonMethods commonMeths = new CommonMethods();
				commonMeths.ConvertJsonToStringArray(cContext, null, songArray,
						null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Songs that are already loaded get a type 1 adapter; when the player queue is empty, the
		// first song is queued and LoadPlayerQueue runs on a new MainActivity instance.
		if (Constants.AudioData != null && Constants.AudioData.length > 0
				&& strTitle != null) {
			audioAdapter = new SongListAdapter(cContext, Constants.AudioData,
					strTitle, 1);
			lv_SongList.setAdapter(audioAdapter);

			if (Constants.player_queue.size() == 0) {
				Constants.player_queue.add(Constants.AudioData[0]);
				MainActivity mainactivity = new MainActivity();
				mainactivity.LoadPlayerQueue();
			}
		} else {
			// Otherwise the whole data set is parsed again from the "AllData" preference, where
			// the default "0" means nothing was stored.
			try {
				MainSplash mainsplash = new MainSplash();
				String data = getActivity().getSharedPreferences(
						"MY_SHARED_PREF", Context.MODE_PRIVATE).getString(
						"AllData", "0");
				if (data != null && !data.equalsIgnoreCase("0")) {
					mainsplash.dataObject = new JSONObject(data);
				}

				if (mainsplash.dataObject != null) {
					mainsplash.bLoadingSuccess = mainsplash
							.getDataFromJson(mainsplash.dataObject);
				}

				// A list is built only when parsing succeeds and leaves songs in
				// Constants.AudioData; any exception is printed and the list stays empty.
				if (mainsplash.bLoadingSuccess && Constants.AudioData != null
						&& Constants.AudioData.length > 0 && strTitle != null) {
					audioAdapter = new SongListAdapter(cContext,
							Constants.AudioData, strTitle, 1);
					lv_SongList.setAdapter(audioAdapter);

				} else {
					Toast.makeText(getActivity(), "Fail to get song data ...",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Setting it to null after one play means later list rebuilds do not start the
		// notification song again.
		if (isrcFromNoti != null) {
			CommonMethods commonMeths = new CommonMethods();
			String[] strNotiData = commonMeths.getSongFromTackId(
					getActivity(), isrcFromNoti);
			if (strNotiData != null && strNotiData.length > 0) {
				MainActivity.PlaySong(strNotiData);
				MainActivity.mainPlayerDrawer.open();
			}
			isrcFromNoti = null;
		}

		ViewGroup.MarginLayoutParams adViewParams;
		adViewParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
		adViewParams.setMargins(0, 0, 0, 0);

		// getDimension returns pixels as a float and the cast truncates it, so 50.7 px becomes a
		// 50 px bottom margin that keeps the list clear of the ad.
		int iPixels = (int) getResources().getDimension(
				R.dimen.padding_bottom_adview);
		ViewGroup.MarginLayoutParams lparams;
		lparams = (ViewGroup.MarginLayoutParams) lv_SongList
				.getLayoutParams();
		lparams.setMargins(0, 0, 0, iPixels);

	}

	/**
	 * Advances to the next banner, wrapping at the end: with 4 banners and position 3 selected,
	 * PicPosition becomes 4, which is at least 4, so it goes back to 0; with nothing selected,
	 * getSelectedItemPosition is -1 and the next position is 0.
	 */
	private void myslideshow() {
		if (handlerWait != 1) {
			new Handler() {
				public void handleMessage(Message msg) {
					coverFlow.setAdapter(new ImageAdapter(cContext));
					isBannerdataNull = false;
				}
			};
			PicPosition = coverFlow.getSelectedItemPosition() + 1;
			// When banner_Data is null no wrap is done and the position is still set to the
			// selected index plus one.
			if (Constants.banner_Data != null
					&& PicPosition >= Constants.banner_Data.length) {
				PicPosition = 0;
				coverFlow.setSelection(PicPosition, true);
			} else {
				coverFlow.setSelection(PicPosition, true);
			}
		}
	}

	/**
	 * The first banner tap stops the slideshow and switches the list type to songs, and each
	 * selection change is recorded in cover_position.
	 */
	private void setupListeners(CoverFlow mCoverFlow) {
		mCoverFlow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (bClickOnBanner == false) {
					handlerWait = 1;
					bClickOnBanner = true;
					iListItemType = Constants.iSongList;
				}
			}

		});

		mCoverFlow.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cover_position = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Supplies one image view per row of Constants.banner_Data, where index 0 is the id, 1 the
	 * image path and 2 the title.
	 */
	public class ImageAdapter extends BaseAdapter {
		@SuppressWarnings("deprecation")
		public ImageAdapter(Context context) {
			cContext = context;
		}

		/**
		 * Reading the size also updates isBannerdataNull, so that flag follows whatever the cover
		 * flow last asked for.
		 */
		@Override
		public int getCount() {
			// Check for null banner data
			int bannerDataLength = 0;
			if (Constants.banner_Data == null) {
				isBannerdataNull = true;
				bannerDataLength = 0;
			} else {
				isBannerdataNull = false;
				bannerDataLength = Constants.banner_Data.length;
			}
			return bannerDataLength;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View coverFlowImageView,
				ViewGroup mparent) {

			// A recycled view is reused as is, so only background, image, tag and layout params
			// are set again.
			if (coverFlowImageView == null) {
				coverFlowImageView = new ImageView(cContext);
			}

			String strBanner_Path = Constants.banner_Data[position][1];
			String strBanner_Id = Constants.banner_Data[position][0];
			String strBanner_Title = Constants.banner_Data[position][2];

			if (strBanner_Path != null
					&& !strBanner_Path.equalsIgnoreCase(" ")) {
				// Only the last path segment is kept, so a path ending in "/b1.jpg" maps to the
				// cached file bannerImages/b1.jpg.
				strBanner_Path = Constants.ApplicationCachePath
						+ "/bannerImages/"
						+ strBanner_Path.substring(strBanner_Path
								.lastIndexOf("/"));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					coverFlowImageView.setBackground(cContext.getResources()
							.getDrawable(R.drawable.image_bg));
				else
					coverFlowImageView.setBackgroundDrawable(cContext
							.getResources().getDrawable(R.drawable.image_bg));
				CommonMethods
						.setImageView(
								(ImageView) coverFlowImageView,
								strBanner_Path);
			} else {
				coverFlowImageView.setBackground(cContext.getResources()
						.getDrawable(R.drawable.image_bg));
			}

			// Storing the banner id and title into View Tag

			coverFlowImageView.setTag(strBanner_Id + ","
					+ strBanner_Title);

			ViewGroup.LayoutParams lp = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// FIT_XY stretches the banner to fill the whole Gallery cell.
			coverFlowImageView.setLayoutParams(lp);
			((ImageView) coverFlowImageView)
					.setScaleType(ScaleType.FIT_XY);

			return coverFlowImageView;
		}

	}

	/**
	 * With the flag set, the next queued run neither advances nor reposts, so the slideshow stops
	 * while paused.
	 */
	@Override
	public void onPause() {
		handlerWait = 1;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		handlerWait = 0;
	}

	@Override
	public void onStop() {
		// The queued slide is dropped, so a restart (onStart runs the slideshow again) or a
		// replaced fragment leaves no second chain.
		handler.removeCallbacks(runnable);
		super.onStop();
	}

	/**
	 * position must be a valid index into a non-null Constants.AudioData; the fields of that row
	 * become the current song.
	 */
	public void SetCurrentSong(int position) {
		// Work on a copy of the current audio data
		data = Arrays.copyOf(Constants.AudioData, Constants.AudioData.length);
		Constants.strCurrentSong_Name = data[position][Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = data[position][Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = data[position][Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = data[position][Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = data[position][Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = data[position][Constants.SONG_DURATION];

		// Rows with exactly 7 columns take their track id from the YOUTTUBE_URI column, and all
		// other rows from TRACK_ID.
		if (data[position].length == 7) {
			Constants.strCurrentSong_TrackId = data[position][Constants.YOUTTUBE_URI];
		} else {
			Constants.strCurrentSong_TrackId = data[position][Constants.TRACK_ID];
		}

		// The download button carries the whole song row as its tag.
		MainActivity.download.setTag(data[position]);
	}

	/**
	 * A song tap resets the look of every row, highlights this one, queues it if new, then either
	 * toggles the current song or starts this one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		ImageView iv;

		if (MainActivity.adView != null && MainActivity.adView.isShown()) {
			MainActivity.adView.setVisibility(View.GONE);
		}
		strTitle = tv_listTitle.getText().toString();

		if (Constants.AudioData != null && Constants.AudioData[position] != null) {

				if (Constants.AudioData[position][Constants.SONG_URI] != null) {

					// Without a network only a toast is shown, and the tap still goes on to queue
					// and play.
					if (!Utilities.isNetworkAvailable(getActivity())) {
						Toast toast = new Toast(MainActivity.cContext);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0, 80);
						custom_text.setText("Network Not Available");
						toast.setView(layout);
						toast.show();
					}

					ll_main_holder_Coverflow.setVisibility(View.GONE);
					ll_homeCoverflowWrapper.setVisibility(View.GONE);

					if (Constants.astrListTitle != null
							&& Constants.astrListTitle.length > 0) {
						// The analytics path uses the title of the list at iPosition, so iPosition
						// must be within astrListTitle.
						CommonMethods.callFlurryAgentForUserPath(
								getActivity(),
								"Song Program List",
								Constants.astrListTitle[iPosition][Constants.LIST_TITLE],
								"Song");
					}

					if (MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE
							&& getActivity().findViewById(
									R.id.slidingPlayerContainer)
									.getVisibility() == View.VISIBLE) {
						lv_SongList.setPadding(0, 0, 0, 0);
					}

					// All rows are reset first so that only the tapped row stays highlighted.
					setViewTransparent(lv_SongList, cContext);
					CommonMethods.setItemSelected(itemView, cContext);

					TextView textview = (TextView) (itemView.getRootView())
							.findViewById(R.id.songTotalDurationLabel);
					// The stored duration uses a dot, so "3.45" is shown as "3:45".
					textview.setText(Constants.AudioData[position][Constants.SONG_DURATION]
							.replace(".", ":"));

					if (!CommonMethods
							.CheckSongExistsinPlayerQueue(Constants.AudioData[position])) {
						Constants.player_queue
								.add(Constants.AudioData[position]);
					}

					// The song artwork is set as background only when nothing is playing or no
					// player exists.
					if ((GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer
							.isPlaying()) || GenericOnTouchListner.mediaPlayer == null) {
						CommonMethods.setBackgroundImage(
								itemView,
								Constants.AudioData[position][Constants.IMAGE_URI2],
								itemView.getContext());
					}

					// Constants.strCurrentSong_URL must be non-null here, or equalsIgnoreCase
					// throws.
					if (Constants.strCurrentSong_URL
							.equalsIgnoreCase(Constants.AudioData[position][Constants.SONG_URI]
									.toString())) {
						if (GenericOnTouchListner.mediaPlayer != null) {
							// For the current song, a visible play button means it is paused, so
							// it is resumed and the row shows the pause icon; otherwise it is
							// paused and the row shows the play icon.
							if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
								GenericOnTouchListner
										.playButtonClick(MainActivity.playButton);
								iv = (ImageView) itemView
										.findViewById(R.id.item_thunbnailPlay);
								iv.setVisibility(View.GONE);
								iv = (ImageView) itemView
										.findViewById(R.id.item_thunbnailPause);
								iv.setVisibility(View.VISIBLE);
							} else {
								GenericOnTouchListner
										.pauseButtonClick(MainActivity.pauseButton);
								iv = (ImageView) itemView
										.findViewById(R.id.item_thunbnailPlay);
								iv.setVisibility(View.VISIBLE);
								iv = (ImageView) itemView
										.findViewById(R.id.item_thunbnailPause);
								iv.setVisibility(View.GONE);
							}
						} else {

							// Without a player, the current song is started from its URL even
							// though it matches.
							SetCurrentSong(position);
							CommonMethods.setItemSelected(itemView, cContext);
							MainActivity
									.firePlayButtonTouch(Constants.AudioData[position][Constants.SONG_URI]
											.toString());

						}
					} else {
						SetCurrentSong(position);
						CommonMethods.setItemSelected(itemView, cContext);
						MainActivity
								.firePlayButtonTouch(Constants.AudioData[position][Constants.SONG_URI]
										.toString());

					}
				}
			}
		}

	/**
	 * Moves one list left or right with wrap-around: with 5 lists, left from 0 goes to 4 and right
	 * from 4 goes to 0, then the type, adapter and header are refreshed.
	 */
	@Override
	public void onClick(View v) {
		String strListType = "";
		if (Constants.astrListTitle != null
				&& Constants.astrListTitle[iPosition] != null
				&& Constants.astrListTitle[iPosition].length != 0
				&& !clickBeingProcessed) {
			clickBeingProcessed = true;
			switch (v.getId()) {
			case R.id.btnLeft:
				if (iPosition != 0) {
					strTitle = Constants.astrListTitle[iPosition - 1][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[iPosition - 1][Constants.LIST_ITEM_TYPE];
					iPosition--;
				} else {
					strTitle = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_ITEM_TYPE];
					iPosition = Constants.astrListTitle.length - 1;
				}
				break;

			// The right arrow's container falls through to the right button's case, so both act
			// alike.
			case R.id.ll_btn_right:

			case R.id.btnRight:
				if (iPosition != Constants.astrListTitle.length - 1) {
					strTitle = Constants.astrListTitle[iPosition + 1][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[iPosition + 1][Constants.LIST_ITEM_TYPE];
					iPosition++;
				} else {
					strTitle = Constants.astrListTitle[0][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[0][Constants.LIST_ITEM_TYPE];
					iPosition = 0;
				}
				break;

			// Other views leave strListType empty and strTitle unchanged, so setListType changes
			// nothing and the current list is rebuilt.
			default:
				break;
			}
			if (strListType != null && strTitle != null) {
				setListType(strListType);
				SetListViewAdapter(iPosition);
				tv_listTitle.setText(strTitle);
				clickBeingProcessed = false;
			}
		}

	}

	boolean clickBeingProcessed = false;

	/**
	 * Returning false lets the touch event go on to the view's own handling after navigation has
	 * run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.btnLeft || v.getId() == R.id.btnRight
					|| v.getId() == R.id.ll_btn_right) {
				onClick(v);
			}
		}
		return false;
	}

	/**
	 * Queues every song not already in the queue, in list order, then starts the first song unless
	 * a paused player already has it as the current song.
	 */
	public void PlayAll() {
		for (int i = 0; i < Constants.AudioData.length; i++) {
			if (!CommonMethods
					.CheckSongExistsinPlayerQueue(Constants.AudioData[i])) {
				Constants.player_queue.add(Constants.AudioData[i]);
			}
		}

		if (GenericOnTouchListner.mediaPlayer != null
				&& !GenericOnTouchListner.mediaPlayer.isPlaying()) {
			if (!Constants.strCurrentSong_URL
					.equalsIgnoreCase(Constants.AudioData[0][Constants.SONG_URI]
							.toString())) {
				SetCurrentSong(0);
				MainActivity
						.firePlayButtonTouch(Constants.AudioData[0][Constants.SONG_URI]
								.toString());
			}
		} else {
			// With no player, or with a song playing, the first song is always made current and
			// started.
			SetCurrentSong(0);
			MainActivity
					.firePlayButtonTouch(Constants.AudioData[0][Constants.SONG_URI]
							.toString());
		}

	}

	/**
	 * The only effect is the network alert when offline, whatever the value of iList_Download.
	 */
	public void downloadSong() {
		if (Constants.iList_Download == 2 || Constants.iList_Download == 3) {
			if (!Utilities.isNetworkAvailable(getActivity())) {
				CommonMethods.openNetworkAlert(getActivity());
			}

		} else {
			if (!Utilities.isNetworkAvailable(getActivity())) {
				CommonMethods.openNetworkAlert(getActivity());
			}
		}
	}

	/**
	 * Walks the view tree depth first, giving row layouts with mainLayout the white border,
	 * resetting title and artist colours and hiding the pause icon.
	 */
	public static void setViewTransparent(ViewGroup vg, Context context) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof ViewGroup)
				setViewTransparent((ViewGroup) vg.getChildAt(i), context);
			if (vg.getChildAt(i) instanceof LinearLayout
					&& vg.getChildAt(i).findViewById(
							R.id.mainLayout) != null) {
				vg.getChildAt(i).findViewById(R.id.mainLayout)
						.setBackgroundResource(R.drawable.set_white_border);
			}
			// findViewById on a leaf view matches only the view itself, so these colours change
			// only when the child carries that id.
			if (vg.getChildAt(i) instanceof TextView) {
				if (vg.getChildAt(i).findViewById(
						R.id.txtPrimary_SongTitle) != null) {
					((TextView) vg.getChildAt(i).findViewById(
							R.id.txtPrimary_SongTitle)).setTextColor(ContextCompat
							.getColor(context, R.color.normal_text_color));
				}
				if (vg.getChildAt(i).findViewById(
						R.id.txtSecondary_SongArtist) != null) {
					((TextView) vg.getChildAt(i).findViewById(
							R.id.txtSecondary_SongArtist))
							.setTextColor(ContextCompat.getColor(context,
									R.color.normal_text_color));
				}
			}
			if (vg.getChildAt(i) instanceof ImageView) {
				if (vg.getChildAt(i).findViewById(R.id.item_thunbnail) != null)
					((ImageView) vg.getChildAt(i).findViewById(
							R.id.item_thunbnail)).setVisibility(View.GONE);
				if (vg.getChildAt(i).findViewById(
						R.id.item_thunbnailPause) != null)
					((ImageView) vg.getChildAt(i).findViewById(
							R.id.item_thunbnailPause))
							.setVisibility(View.GONE);

				// item_thunbnail is hidden just above and then shown again, so it ends up visible.
				if (vg.getChildAt(i).findViewById(R.id.item_thunbnail) != null)
					((ImageView) vg.getChildAt(i).findViewById(
							R.id.item_thunbnail)).setVisibility(View.VISIBLE);
			}
		}
	}
}
