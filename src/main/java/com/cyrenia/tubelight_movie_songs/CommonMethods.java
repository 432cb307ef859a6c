package com.cyrenia.tubelight_movie_songs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: catalogue rows, the player queue, the caller-tune table, cached
 * images, downloads, reports to the content server, ads and analytics.
 */
public class CommonMethods {

	// Operators in the order of the caller-tune columns 3..13
	static final String[] OPERATORS = { "Airtel", "Vodafone", "IDEA", "Aircel", "Docomo", "Reliance",
			"BSNL", "MTS", "MTNL", "Uninor", "Videocon" };
	static final String CRBT_TABLE = "crbt";
	// The table is filled by the splash's loading thread and read by the song list
	private static final Object DB_LOCK = new Object();
	/**
	 * Column positions are fixed: 0 track id, 1 title, 2 artist, then OPERATORS[i] at 3 + i. For
	 * example "Airtel" is column 3 and "Videocon" column 13. getCRBTListFromDb and getCRBTSingleDb
	 * read the codes by these positions.
	 */
	static final String[] CRBT_COLUMNS = new String[3 + OPERATORS.length];
	static {
		CRBT_COLUMNS[0] = "trackid";
		CRBT_COLUMNS[1] = "title";
		CRBT_COLUMNS[2] = "artist";
		System.arraycopy(OPERATORS, 0, CRBT_COLUMNS, 3, OPERATORS.length);
	}

	public CommonMethods() {
	}

	/**
	 * Turns the song arrays (the non-null ones, in order) into Constants.AudioData rows of 9
	 * columns, and stores each song's caller-tune codes ("crbt") in the caller-tune table.
	 */
	public void ConvertJsonToStringArray(Context context, JSONArray songsBefore, JSONArray songs,
			JSONArray songsAfter) throws JSONException {
		// getCRBTListFromDb takes the same lock, so a read waits until the whole transaction has
		// ended.
		synchronized (DB_LOCK) {
			fillRows(context, songsBefore, songs, songsAfter);
		}
	}

	private void fillRows(Context context, JSONArray songsBefore, JSONArray songs, JSONArray songsAfter)
			throws JSONException {
		List<String[]> rows = new ArrayList<String[]>();
		CrbtDbHelper helper = new CrbtDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// This is one transaction for all songs. A JSONException, for example a song without
		// "title", skips setTransactionSuccessful, so every delete and insert rolls back, and
		// Constants.AudioData keeps its old rows.
		db.beginTransaction();
		try {
			for (JSONArray array : new JSONArray[] { songsBefore, songs, songsAfter }) {
				if (array == null)
					continue;
				for (int i = 0; i < array.length(); i++) {
					JSONObject song = array.getJSONObject(i);
					String[] row = new String[9];
					// getString throws when "title" or "url" is missing, which aborts the whole
					// fill. The optional fields become "" through optString.
					row[Constants.SONG_TITILE] = song.getString("title");
					row[Constants.SONG_URI] = song.getString("url");
					row[Constants.IMAGE_URI] = song.optString("image");
					row[Constants.ARTIST_NAME] = song.optString("artist");
					row[Constants.SONG_DURATION] = song.optString("duration");
					row[Constants.IMAGE_URI2] = song.optString("image2");
					row[Constants.YOUTTUBE_URI] = song.optString("youtube");
					row[Constants.TRACK_ID] = song.optString("trackid");
					row[Constants.PROMOTIONAL_TITLE] = song.optString("promotitle");
					rows.add(row);

					// The song's old codes are replaced by the ones it has now
					db.delete(CRBT_TABLE, "trackid = ?", new String[] { row[Constants.TRACK_ID] });
					JSONObject crbt = song.optJSONObject("crbt");
					if (crbt != null) {
						ContentValues values = new ContentValues();
						values.put("trackid", row[Constants.TRACK_ID]);
						values.put("title", row[Constants.SONG_TITILE]);
						values.put("artist", row[Constants.ARTIST_NAME]);
						for (String operator : OPERATORS)
							values.put(operator, crbt.isNull(operator) ? null : crbt.getString(operator));
						db.insert(CRBT_TABLE, null, values);
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
		// The rows are published only after the transaction has ended, so readers see either the
		// old array or the complete new one.
		Constants.AudioData = rows.toArray(new String[rows.size()][]);
	}

	/**
	 * The Constants.AudioData row with this track id, or null.
	 */
	public String[] getSongFromTackId(Context context, String trackId) {
		if (Constants.AudioData == null)
			return null;
		for (String[] row : Constants.AudioData) {
			// The length check skips 7-column rows, which have no TRACK_ID column.
			if (row.length > Constants.TRACK_ID && trackId.equals(row[Constants.TRACK_ID]))
				return row;
		}
		return null;
	}

	/**
	 * True when a queued song has the same URI as this row.
	 */
	public static boolean CheckSongExistsinPlayerQueue(String[] data) {
		for (String[] queued : Constants.player_queue) {
			// Songs count as the same only by URI; titles and track ids are not compared.
			if (queued[Constants.SONG_URI].equals(data[Constants.SONG_URI]))
				return true;
		}
		return false;
	}

	/**
	 * Sets the view's background to the cached image of this URL (albumThumbnails cache), when it is
	 * there.
	 */
	public static void setBackgroundImage(View view, String url, Context context) {
		if (url == null)
			return;
		// Only the last path segment names the file, so "x/a.jpg" and "y/a.jpg" share
		// albumThumbnails/a.jpg.
		File file = new File(Constants.ApplicationCachePath + "/albumThumbnails/"
				+ url.substring(url.lastIndexOf("/") + 1));
		if (file.exists())
			view.setBackground(new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(file.getPath())));
	}

	/**
	 * Shows the image file in the view, when the file exists.
	 */
	public static void setImageView(ImageView imageView, String filePath) {
		if (new File(filePath).exists())
			imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
	}

	/**
	 * Gives a song row the selected look (press colour, pause icon) that
	 * HomeFragment.setViewTransparent undoes.
	 */
	public static void setItemSelected(View row, Context context) {
		int color = ContextCompat.getColor(context, R.color.press_text_color);
		((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).setTextColor(color);
		((TextView) row.findViewById(R.id.txtSecondary_SongArtist)).setTextColor(color);
		row.findViewById(R.id.item_thunbnailPause).setVisibility(View.VISIBLE);
		row.findViewById(R.id.item_thunbnailPlay).setVisibility(View.GONE);
	}

	/**
	 * Hides every item of the main screen's action-bar menu, when there is one.
	 */
	public static void turnOffAllMenus() {
		if (MainActivity.topMenu != null) {
			for (int i = 0; i < MainActivity.topMenu.size(); i++)
				MainActivity.topMenu.getItem(i).setVisible(false);
		}
	}

	/**
	 * Tells the user that there is no network. A dialog needs an activity, so an application
	 * context falls back to the main screen.
	 */
	public static void openNetworkAlert(Context context) {
		Context dialogContext = context instanceof Activity ? context : MainActivity.cContext;
		new AlertDialog.Builder(dialogContext)
				.setTitle("Network Not Available")
				.setMessage("Please check your internet connection")
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Logs the user's path (category, item, action) as an analytics event named by the category.
	 */
	public static void callFlurryAgentForUserPath(Context context, String strCategory, String strItem,
			String strAction) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Category", strCategory);
		params.put("Item", strItem);
		params.put("Action", strAction);
		FlurryAgent.logEvent(strCategory, params);
	}

	/**
	 * Loads a banner ad into the fragment's album_details_adView, which becomes MainActivity.adView.
	 */
	public static void loadAd(View fragmentView, Context context) {
		AdView adView = (AdView) fragmentView.findViewById(R.id.album_details_adView);
		MainActivity.adView = adView;
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Requests an interstitial ad and shows it only if one has loaded.
	 */
	public static void Displayinterstitial(Context context) {
		InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.loadAd(new AdRequest.Builder().build());
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}

	/**
	 * True when the file with this name is in the download folder (external storage/appName).
	 */
	public static boolean CheckSongFileExistInDownloadFolder(String url, String name, Context context) {
		return new File(Environment.getExternalStorageDirectory() + "/" + Constants.appName + "/" + name).exists();
	}

	/**
	 * Free space on external storage, in MB.
	 */
	public static long FreeMemory() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division rounds down: 1,572,863 free bytes give 1 MB, and anything under 1 MB
		// gives 0.
		return statFs.getAvailableBytes() / (1024 * 1024);
	}

	/**
	 * Reports a download (type 1) or a stream (type 3) to the content server.
	 */
	public static void UpdateDownloadORStreamOnServer(int type, String name, int status, Context context) {
		report(type, name, status);
	}

	/**
	 * Reports a caller-tune call (type 2) to the content server.
	 */
	public static void UpdateCRBTOnServer(int type, String name, int status, Context context) {
		report(type, name, status);
	}

	// The request runs on its own thread; a failed report is only printed
	private static void report(final int type, final String name, final int status) {
		// The caller is never told the outcome, and nothing retries.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The name is URL-encoded, so spaces or '&' in it cannot split the query.
					MainSplash.readText(Constants.strBaseUrl1 + "report?type=" + type + "&name="
							+ URLEncoder.encode(name, "UTF-8") + "&status=" + status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The caller-tune row of this track (0 track id, 1 title, 2 artist, 3..13 the operators' codes),
	 * or null when the track has none.
	 */
	public static String[][] getCRBTListFromDb(Context context, String trackId) {
		synchronized (DB_LOCK) {
			CrbtDbHelper helper = new CrbtDbHelper(context);
			Cursor cursor = helper.getReadableDatabase().query(CRBT_TABLE, CRBT_COLUMNS, "trackid = ?",
					new String[] { trackId }, null, null, null);
			String[][] rows = null;
			if (cursor.moveToFirst()) {
				// trackid is the primary key, so at most one row matches and the result has
				// exactly one row.
				rows = new String[1][CRBT_COLUMNS.length];
				for (int i = 0; i < CRBT_COLUMNS.length; i++)
					rows[0][i] = cursor.getString(i);
			}
			cursor.close();
			helper.close();
			return rows;
		}
	}

	/**
	 * The number to call for this track's caller tune with this operator, or null when there is
	 * none.
	 */
	public static String getCRBTSingleDb(Context context, String trackId, String operatorName) {
		String[][] rows = getCRBTListFromDb(context, trackId);
		if (rows == null)
			return null;
		// The operator name matches case-insensitively; "idea" finds the "IDEA" column (3 + 2 =
		// 5).
		for (int i = 0; i < OPERATORS.length; i++) {
			if (OPERATORS[i].equalsIgnoreCase(operatorName)) {
				String code = rows[0][3 + i];
				// Both SQL NULL and the text "null" count as no code.
				return code == null || code.equalsIgnoreCase("null") ? null : code;
			}
		}
		return null;
	}

	/**
	 * True when the track has a caller-tune code for at least one operator.
	 */
	public static boolean isCRBTcontaints(String trackId, Context context) {
		String[][] rows = getCRBTListFromDb(context, trackId);
		if (rows == null)
			return false;
		// The loop starts at 3 to skip track id, title and artist.
		for (int i = 3; i < rows[0].length; i++) {
			if (rows[0][i] != null && !rows[0][i].equalsIgnoreCase("null"))
				return true;
		}
		return false;
	}

	/**
	 * Shows the wallpaper file in the view at half size.
	 */
	public static void setWallpaperImagView(ImageView imageView, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 keeps every other pixel both ways: a 1000x800 file decodes to
		// 500x400, a quarter of the memory.
		options.inSampleSize = 2;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
	}

	/**
	 * Registers a saved image with the MediaStore so the gallery shows it. The category is not
	 * stored.
	 */
	public static Uri saveMediaEntry(String path, String title, String description, String category,
			long dateTaken, Context context) {
		ContentValues values = new ContentValues();
		// From API 29 the media store names the file itself and refuses a path
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			values.put(MediaStore.Images.Media.DATA, path);
		else
			values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * The caller-tune table: one row per song with codes, keyed by track id.
	 */
	private static class CrbtDbHelper extends SQLiteOpenHelper {

		CrbtDbHelper(Context context) {
			super(context, "crbt.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column 0 becomes the primary key and the rest follow CRBT_COLUMNS in order, so the
			// table's columns always match the array's positions.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + CRBT_TABLE + " (trackid TEXT PRIMARY KEY");
			for (int i = 1; i < CRBT_COLUMNS.length; i++)
				sql.append(", ").append(CRBT_COLUMNS[i]).append(" TEXT");
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
