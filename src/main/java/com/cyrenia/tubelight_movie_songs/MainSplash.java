package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrenia.tubelight_movie_songs.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the catalogue from the content server (or the stored copy when that fails), keeps it in
 * the "MY_SHARED_PREF" prefs, caches the banner and wallpaper images, and turns it into the
 * Constants rows.
 */
public class MainSplash {

	public JSONObject dataObject;
	public boolean bLoadingSuccess;

	/**
	 * Fills Constants.AudioData, VideoData, banner_Data and astrListTitle from the catalogue. False
	 * when it has no songs or is malformed.
	 */
	public boolean getDataFromJson(JSONObject jsonObject) {
		try {
			JSONArray audio = jsonObject.optJSONArray("audio");
			// With no songs, nothing else is parsed and the existing rows stay as they are.
			if (audio == null || audio.length() == 0)
				return false;
			// The catalogue has one song list, so the before and after lists are null. This needs
			// SplashActivity.context for the database.
			new CommonMethods().ConvertJsonToStringArray(SplashActivity.context, null, audio, null);

			JSONArray video = jsonObject.optJSONArray("video");
			// Each list is reset first so a catalogue without it does not keep the previous one.
			Constants.VideoData = null;
			if (video != null) {
				Constants.VideoData = new String[video.length()][];
				for (int i = 0; i < video.length(); i++) {
					JSONObject item = video.getJSONObject(i);
					// Videos are 7-column rows: title at SONG_TITILE, YouTube link at
					// YOUTTUBE_URI, blanks elsewhere.
					Constants.VideoData[i] = new String[] { item.getString("title"), "", "", "", "", "",
							item.getString("youtube") };
				}
			}

			JSONArray banner = jsonObject.optJSONArray("banner");
			Constants.banner_Data = null;
			if (banner != null) {
				Constants.banner_Data = new String[banner.length()][];
				for (int i = 0; i < banner.length(); i++) {
					JSONObject item = banner.getJSONObject(i);
					// A banner row is 0 id, 1 image URL, 2 title; cacheImages reads index 1.
					Constants.banner_Data[i] = new String[] { item.getString("id"), item.getString("image"),
							item.getString("title") };
				}
			}

			// An empty list is left null: HomeFragment indexes any non-null list
			JSONArray listTitle = jsonObject.optJSONArray("listtitle");
			Constants.astrListTitle = null;
			if (listTitle != null && listTitle.length() > 0) {
				Constants.astrListTitle = new String[listTitle.length()][];
				for (int i = 0; i < listTitle.length(); i++) {
					JSONObject item = listTitle.getJSONObject(i);
					Constants.astrListTitle[i] = new String[] { item.getString("title"), item.getString("type") };
				}
			}
			return true;
		} catch (JSONException e) {
			// A failure after the songs leaves AudioData filled and later lists partly set, yet
			// returns false.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Fetches the catalogue (network: call off the main thread), stores it in the prefs, fills the
	 * Constants rows and caches the banner and wallpaper images. Offline or on a failed fetch the
	 * stored catalogue is used. Returns whether song data was loaded.
	 */
	public boolean LoadCatalogue(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
		// Both are reset, so a failed load never reports an earlier result.
		dataObject = null;
		bLoadingSuccess = false;

		if (Utilities.isNetworkAvailable(context)) {
			try {
				String strData = readText(Constants.strBaseUrl1 + "catalogue.json");
				JSONObject catalogue = new JSONObject(strData);
				// Only the audio array is kept here, wrapped as {"audio": [...]}.
				String strRomanticData = new JSONObject().put("audio", catalogue.getJSONArray("audio")).toString();
				JSONArray serverUrl = catalogue.optJSONArray("serverurl");
				// dataObject is set before parsing, so a fetched catalogue without songs does not
				// fall back to the stored copy.
				dataObject = catalogue;
				bLoadingSuccess = getDataFromJson(catalogue);
				cacheImages(catalogue);
				// Stored last: once "AllData" is there, the rows are filled and the images cached
				prefs.edit()
						.putString("AllData", strData)
						.putString("RomanticData", strRomanticData)
						.putString("SERVERURL", serverUrl == null ? null : serverUrl.toString())
						.putBoolean("ISENABLED", catalogue.optBoolean("isenabled"))
						.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This is reached without a catalogue when offline, or when the fetch or JSON parse threw
		// before dataObject was set.
		if (dataObject == null) {
			String strStored = prefs.getString("AllData", null);
			if (strStored != null) {
				try {
					dataObject = new JSONObject(strStored);
					bLoadingSuccess = getDataFromJson(dataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return bLoadingSuccess;
	}

	// Banners go to bannerImages/, wallpaper thumbnails to wallpaper/, under their file names
	private void cacheImages(JSONObject catalogue) {
		if (Constants.banner_Data != null) {
			for (String[] banner : Constants.banner_Data) {
				String url = banner[1];
				cacheFile(url, Constants.ApplicationCachePath + "/bannerImages/" + url.substring(url.lastIndexOf("/") + 1));
			}
		}
		JSONArray wallpapers = catalogue.optJSONArray("wallpaper");
		if (wallpapers != null) {
			for (int i = 0; i < wallpapers.length(); i++) {
				// Removing the server folder prefix leaves a path relative to wallpaperUrl. The
				// cache keeps only its last segment.
				String path = wallpapers.optJSONObject(i).optString("imageuri2")
						.replace("/var/www/content/wallpaper/singleapp/tubelight/", "");
				cacheFile(Constants.wallpaperUrl + path,
						Constants.ApplicationCachePath + "/wallpaper/" + path.substring(path.lastIndexOf("/") + 1));
			}
		}
	}

	// Written as NAME + "temp" and renamed to NAME when complete; a cached file is not fetched again
	private void cacheFile(String url, String fileName) {
		File target = new File(fileName);
		// A partial download never carries the final name, so an existing target is complete.
		if (target.exists())
			return;
		// The parent folder is created on first use; bannerImages/ and wallpaper/ do not exist in
		// a fresh cache.
		target.getParentFile().mkdirs();
		download(url, new File(fileName + "temp"), target);
	}

	/**
	 * Fetches the url into the temp file and renames it to the target when complete; a failed
	 * fetch leaves no temp file. Returns whether the target is in place.
	 */
	public static boolean download(String url, File temp, File target) {
		try {
			HttpURLConnection connection = open(url);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			copy(in, out);
			out.close();
			in.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
			return false;
		}
		// The rename happens only after the whole body is written and the stream is closed.
		return temp.renameTo(target);
	}

	/** The body of a GET of the url as text. */
	public static String readText(String url) throws IOException {
		HttpURLConnection connection = open(url);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		connection.disconnect();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Each limit is 15 s: one for connecting, one for each wait on data. A slow but steady
		// body is not cut off.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		return connection;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 only at the end of the body; short reads are written as they come.
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
	}
}
