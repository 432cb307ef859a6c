package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shared state of the app: the catalogue rows, the player queue, the current song and the screen
 * modes.
 */
public class Constants {

	// Columns of a song row; a 7-column row ends at YOUTTUBE_URI and has no track id
	public static final int SONG_TITILE = 0, SONG_URI = 1, IMAGE_URI = 2, ARTIST_NAME = 3,
			SONG_DURATION = 4, IMAGE_URI2 = 5, YOUTTUBE_URI = 6, TRACK_ID = 7, PROMOTIONAL_TITLE = 8;
	// Columns of an astrListTitle row
	public static final int LIST_TITLE = 0, LIST_ITEM_TYPE = 1;
	public static final int iSongList = 1, iAlbumList = 2, iArtistsList = 3, iVideoSongList = 4;
	public static final int ON_MAIN_SCREEEN = 1, ON_ARTIST_MAIN_SCREEEN = 2, ON_ARTIST_ALBUM_SCREEEN = 3,
			ON_ARTIST_ALBUM_SONG_SCREEEN = 4;

	public static final String appName = "Tubelight Movie Songs";
	public static final String strPackageName = "com.cyrenia.tubelight_movie_songs.";
	public static final String MyPREFERENCES = "MyPrefs";

	/**
	 * These stay null until init runs; SplashActivity.onCreate calls it before starting the
	 * catalogue load.
	 */
	public static String strBaseUrl1, wallpaperUrl, ApplicationCachePath;

	/**
	 * These are filled from the catalogue; each stays null when the catalogue has no such list.
	 */
	public static String[][] AudioData, VideoData, banner_Data, astrListTitle;
	public static String[][] astrProgramListSong, astrProgramListSongTemp;
	/**
	 * These are song rows in Constants column layout; queue lookups compare only SONG_URI.
	 */
	public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
	public static ArrayList<String[]> strSongDetails = new ArrayList<String[]>();
	public static ArrayList<String[]> strAlbumDetails = new ArrayList<String[]>();

	public static String strCurrentSong_Name, strCurrentSong_URL, strCurrentSong_Thumbnail_URL,
			strCurrentSong_Artist_Name, strCurrentSong_Duration, strCurrentSong_Panel_URL,
			strCurrentSong_TrackId, strCurrentSongYoutube_URL;
	public static String strDownloadSong_Duration, songUrlTofrtmDwnld, DownloadTitle, strOperatorName;
	public static String[] setArr_FrtmDwnldData;

	public static boolean bSongButton, bVideoButton, bWallpaper, bAppPause, bSearchViewItemClick,
			bInsearchFragment, bShareFromPlayer, bSongs_Loaded, bpausebtnClicked;
	public static int iCurrentList, iList_Download, iArtistState, iAlbumState, PaymentSuccess, REQ_CODE;

	public static SharedPreferences sharedPreferences;
	public static TextView displayTitle;

	/**
	 * Points the server URLs at the base_url setting and the cache path at the app's cache folder.
	 */
	public static void init(Context context) {
		// Paths such as "catalogue.json" and "report?..." are appended directly, so base_url has
		// to end with '/'.
		strBaseUrl1 = context.getString(R.string.base_url);
		wallpaperUrl = strBaseUrl1 + "wallpaper/";
		// This is the internal cache folder; the system may clear it, after which images are
		// fetched again.
		ApplicationCachePath = context.getCacheDir().getPath();
	}
}
