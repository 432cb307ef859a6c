/*
 * Robolectric tests of the screens around the song list: the video list with its two players, the
 * wallpaper gallery online and offline, the server menu pages, the ad view, and a song started
 * while the video screen is open. The stored preference ISENABLED chooses between the WebView
 * player and YouTubeActivity. MediaStoreProvider is registered under the media store authority for
 * the download test, and it records whether the saved image already exists when the app registers
 * it.
 */
package com.cyrenia.tubelight_movie_songs;

import static com.cyrenia.tubelight_movie_songs.SongsTest.offline;
import static com.cyrenia.tubelight_movie_songs.SongsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The video, wallpaper and web screens, the ads and songs started from other screens. */
public class ScreensTest extends AppTestBase {

	@Test
	public void videosAreListedAndOpenInTheWebOrTheYouTubePlayer() throws Exception {
		SplashActivity splash = startSplash();
		splash.findViewById(R.id.btnVideos).performClick();
		VideoActivity videos = follow(splash, VideoActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.videoList);
		// Three videos are listed; clicking the first one's play button opens a second
		// VideoActivity whose WebView loads the embed URL built from that video's id.
		assertEquals(3, list.getCount());
		assertEquals("Morning Lantern (Video)", text(list.getChildAt(0), R.id.btnYoutube_player));
		list.getChildAt(0).findViewById(R.id.videoplaybtn).performClick();
		VideoActivity player = follow(videos, VideoActivity.class);
		WebView web = (WebView) player.findViewById(R.id.videoWebView);
		assertEquals("https://www.youtube.com/embed/vidSong0001", shadowOf(web).getLastLoadedUrl());

		// With ISENABLED true, a thumbnail click opens YouTubeActivity instead; the player view's
		// first child shows "Video: " and the id of video 1.
		prefs().edit().putBoolean("ISENABLED", true).commit();
		videos = launch(VideoActivity.class, null);
		list = (ListView) videos.findViewById(R.id.videoList);
		list.getChildAt(1).findViewById(R.id.relativeLayout_over_youtube_thumbnail).performClick();
		YouTubeActivity youTube = follow(videos, YouTubeActivity.class);
		ViewGroup view = (ViewGroup) youTube.findViewById(R.id.youtube_player);
		assertEquals("Video: vidSong0002", ((TextView) view.getChildAt(0)).getText());
	}

	@Test
	public void wallpapersDownloadOnlineAndBecomeThePhonesWallpaperOffline() throws Exception {
		SplashActivity splash = startSplash();
		splash.findViewById(R.id.btnWallpapers).performClick();
		Wallpaper_Gallery gallery = follow(splash, Wallpaper_Gallery.class);
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.wallpaperRecycler);
		assertEquals(3, grid.getAdapter().getItemCount());
		grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(0), 0); // rebound from the pool
		// Registered before the click, so the gallery's insert into the media store reaches this
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.download_wallpaper).performClick();
		// The expected name is the URL-encoded full image URL (wallpaperUrl + "w3.jpg"), inside
		// the app's folder on external storage; position 2 is the third image, w3.
		File saved = new File(Environment.getExternalStorageDirectory(), Constants.appName + "/"
				+ URLEncoder.encode(Constants.wallpaperUrl + "w3.jpg", "utf-8"));
		// fileThere stays null until insert runs; true means the image was on disk before it was
		// registered.
		waitFor(() -> MediaStoreProvider.fileThere != null);
		assertTrue(MediaStoreProvider.fileThere);
		assertTrue(saved.length() > 0);

		offline(app);
		// Offline, a download click is refused with a toast.
		grid.getChildAt(1).findViewById(R.id.download_wallpaper).performClick();
		assertEquals("Network is not available. Cannot Download.", ShadowToast.getTextOfLatestToast());
		Wallpaper_Gallery cached = launch(Wallpaper_Gallery.class, null);
		ListView list = (ListView) cached.findViewById(R.id.wallpaperList);
		// The offline gallery lists the cached images two to a ListView row: the 3 images fill 2
		// rows, and the second row's second slot is INVISIBLE.
		assertEquals(2, list.getCount());
		assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility()); // the odd last wallpaper
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.item_thunbnail2).getVisibility());
		// Touching a cached image sets it as the system wallpaper.
		touch(list.getChildAt(0).findViewById(R.id.item_thunbnail2));
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	/** The phone's media store: notes whether a registered image is on disk when it is registered. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static so the test can read it after the provider instance handles insert; a Boolean, so
		 * null means insert has not run yet.
		 */
		static Boolean fileThere;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// DISPLAY_NAME is resolved in the app's folder on external storage, the same path the
			// test expects the download to use.
			fileThere = new File(Environment.getExternalStorageDirectory(), Constants.appName + "/"
					+ values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).exists();
			// Returns a content URI with row id 1, so the caller gets a non-null result.
			return ContentUris.withAppendedId(uri, 1);
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the other operations return
		 * empty results.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void noCachedWallpapersOfflineSaysSo() throws Exception {
		offline(app);
		launch(Wallpaper_Gallery.class, null);
		assertEquals("No wallpapers available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverMenuItemsOpenTheirPageOrSayThereIsNoNetwork() throws Exception {
		MainActivity main = openSongs();
		// Menu items 0 and 1 are the ones onCreateOptionsMenu adds here. Item 0 opens OpenWebView
		// titled "About" on strBaseUrl1 + "pages/about.html".
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(0));
		OpenWebView page = follow(main, OpenWebView.class);
		assertEquals("About", page.getSupportActionBar().getTitle());
		assertEquals(Constants.strBaseUrl1 + "pages/about.html",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		// Offline, item 1 shows a toast with a custom view, so its text is read from
		// custom_toast_message rather than from getTextOfLatestToast.
		offline(app);
		main.onOptionsItemSelected(menu.findItem(1));
		assertEquals("Please check your internet connection",
				text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_message));
	}

	@Test
	public void theHomeScreenHoldsTheAdView() throws Exception {
		MainActivity main = openSongs();
		// The static adView must be the same instance as the view inflated from the layout.
		assertSame(main.findViewById(R.id.album_details_adView), MainActivity.adView);
		assertTrue(MainActivity.adView instanceof AdView);
	}

	@Test
	public void aSongStartedFromTheVideoScreenClosesItAndShowsThePlayer() throws Exception {
		openSongs();
		// bVideoButton marks the video screen as the one in front; PlaySong must then finish
		// VideoActivity, play the given row and show the player drawer.
		Constants.bVideoButton = true;
		VideoActivity videos = launch(VideoActivity.class, null);
		MainActivity.PlaySong(Constants.AudioData[2]);
		idle();
		assertTrue(videos.isFinishing());
		assertTrue(playing());
		assertEquals("Quiet Harbour", Constants.strCurrentSong_Name);
		assertEquals(View.VISIBLE, MainActivity.mainPlayerDrawer.getVisibility());
	}
}
