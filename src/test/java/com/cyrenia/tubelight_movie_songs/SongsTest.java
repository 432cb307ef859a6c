/*
 * Robolectric tests of the start sequence and the song list. SplashActivity fetches the catalogue,
 * stores it and the server settings in preferences and caches banner and wallpaper images.
 * Offline, it and MainActivity fall back to the stored catalogue or show a failure toast. Other
 * tests cover row buttons in both list modes, the timed banner slides, the list title arrows, and
 * home and back. text() and offline() are static so other test classes can import them.
 */
package com.cyrenia.tubelight_movie_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, the catalogue, the song list, banners, list titles, going home. */
public class SongsTest extends AppTestBase {

	/**
	 * The cast requires that id names a TextView inside root.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clearing the shadow's active network makes the app's connectivity checks see no network for
	 * the rest of the test.
	 */
	static void offline(Context c) {
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void startStoresCatalogueCachesImagesAndOffersThreeScreens() throws Exception {
		SplashActivity splash = startSplash();
		// The songs button is enabled once loading finishes; after that, the stored catalogue,
		// server pages, ISENABLED flag and cached images must all be present.
		waitFor(() -> splash.findViewById(R.id.btnSongs).isEnabled());
		assertTrue(prefs().getString("RomanticData", "").contains("Morning Lantern"));
		assertTrue(prefs().getString("SERVERURL", "").contains("About"));
		assertTrue(prefs().contains("ISENABLED"));
		assertTrue(new File(Constants.ApplicationCachePath + "/bannerImages/banner1.jpg").exists());
		assertTrue(new File(Constants.ApplicationCachePath + "/wallpaper/w1.jpg").exists());
		assertEquals("Videos", text(splash.getWindow().getDecorView(), R.id.btnVideos));
		assertTrue(splash.findViewById(R.id.btnWallpapers).isEnabled());
	}

	@Test
	public void offlineStartUsesStoredCatalogueOrSaysItFailed() throws Exception {
		// Offline with nothing stored, the start fails with a toast. A stored AllData with one
		// audio entry then lets a second start succeed, and its title becomes
		// AudioData[0][SONG_TITILE].
		offline(app);
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Fail to get song data ...", ShadowToast.getTextOfLatestToast());

		prefs().edit().putString("AllData", "{\"audio\":[{\"title\":\"Kept\",\"url\":\"u.mp3\"}]}").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> splash.findViewById(R.id.btnSongs).isEnabled());
		assertEquals("Kept", Constants.AudioData[0][Constants.SONG_TITILE]);
	}

	@Test
	public void songsListTheCatalogueWithTheirButtonsAndTheDrawerShowsTheFirstSong() throws Exception {
		MainActivity main = openSongs();
		assertEquals("Morning Lantern", text(row(0), R.id.txtPrimary_SongTitle));
		assertEquals("Asha Verma", text(row(0), R.id.txtSecondary_SongArtist));
		// In the splash-started song mode, rows show the caller button but not the video button,
		// and the drawer handle shows the first song.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_caller_container).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.btn_video_container).getVisibility());
		assertEquals("Morning Lantern", text(main.findViewById(R.id.player_sliding_drawer), R.id.player_handle_title));
	}

	@Test
	public void withoutSongButtonTheStoredCatalogueIsListedWithVideoButtons() throws Exception {
		startSplash();
		// Clearing AudioData makes MainActivity read the stored catalogue itself; those rows show
		// the video button and hide the download button.
		Constants.AudioData = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> HomeFragment.lv_SongList.getChildCount() > 0);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_video_container).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.btn_download_container).getVisibility());
	}

	@Test
	public void brokenOrMissingCatalogueSaysItFailed() throws Exception {
		// "audio" is a string instead of an array, so parsing fails and the failure toast is
		// shown.
		prefs().edit().putString("AllData", "{\"audio\":\"none\"}").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals("Fail to get song data ...", ShadowToast.getTextOfLatestToast());

		// song-button mode with no RomanticData stored yet: the first start
		prefs().edit().clear().commit();
		// With the preferences cleared, nothing is stored under RomanticData; creating the
		// activity must still build the song list.
		Constants.bSongButton = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertNotNull(HomeFragment.lv_SongList);
	}

	@Test
	public void bannersShowCachedImagesAndSlideEveryFiveSeconds() throws Exception {
		openSongs();
		// Three banners; the selection must advance by one every 5 simulated seconds, wrapping
		// modulo 3. For example, starting at 2 gives 0 and then 1.
		assertEquals(3, HomeFragment.coverFlow.getCount());
		int first = HomeFragment.coverFlow.getSelectedItemPosition();
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals((first + 1) % 3, HomeFragment.coverFlow.getSelectedItemPosition());
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals((first + 2) % 3, HomeFragment.coverFlow.getSelectedItemPosition());
		assertNotNull(((android.widget.ImageView) HomeFragment.coverFlow.getSelectedView()).getDrawable());
	}

	@Test
	public void leftAndRightSwitchTheListTitleWrappingAtBothEnds() throws Exception {
		MainActivity main = openSongs();
		// Left from the starting title gives "Romantic", and right returns to "Top Songs";
		// btnRight and its container ll_btn_right must both move right.
		touch(main.findViewById(R.id.btnLeft));
		assertEquals("Romantic", text(main.getWindow().getDecorView(), R.id.tv_listTitle));
		touch(main.findViewById(R.id.btnRight));
		assertEquals("Top Songs", text(main.getWindow().getDecorView(), R.id.tv_listTitle));
		touch(main.findViewById(R.id.ll_btn_right));
		assertEquals("New Releases", text(main.getWindow().getDecorView(), R.id.tv_listTitle));
	}

	@Test
	public void homeAndBackReturnToTheSplashScreen() throws Exception {
		MainActivity main = openSongs();
		// Home and back must both start SplashActivity and finish the main screen; back must also
		// leave the player drawer closed.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		main = openSongs();
		main.onBackPressed();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(MainActivity.mainPlayerDrawer.isOpened());
	}
}
