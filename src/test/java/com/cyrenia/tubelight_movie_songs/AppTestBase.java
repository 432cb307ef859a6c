package com.cyrenia.tubelight_movie_songs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyrenia.tubelight_movie_songs.services.NotificationReceiverService;
import com.cyrenia.tubelight_movie_songs.util.YTOnInitializedListener;

import java.io.File;
import java.net.BindException;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import contentserver.ContentServer;

/**
 * The host's part for every test: the content server on this machine, media info for Robolectric's
 * MediaPlayer, the bound service's binder, and a reset of the app's static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static ContentServer server;
	Application app;
	ActivityController<?> controller;

	/** The host's part, shared with the start launcher. */
	static void host() throws Exception {
		// Started once per JVM. A BindException means port 8765 is already taken, which is taken
		// as the server already running.
		if (server == null) {
			try {
				server = ContentServer.start(8765, new File("stubs/content"));
			} catch (BindException e) {
				// already served on this machine
			}
		}
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every media source reports a duration of 180000 ms (3 minutes) and 0 ms of
				// preparation delay.
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		// External storage reports 100000 blocks, of which 50000 are free and 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Application app = RuntimeEnvironment.getApplication();
		// Binding NotificationReceiverService from the app then yields the real MyBinder of a
		// created service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, NotificationReceiverService.class),
				Robolectric.buildService(NotificationReceiverService.class).create().get().onBind(null));
	}

	@Before
	public void setUpHost() throws Exception {
		host();
		app = RuntimeEnvironment.getApplication();
		// Initialised first so the reset below overrides what init sets.
		Constants.init(app);
		// Static fields survive between tests in the same JVM. Each test must start from empty app
		// state.
		Constants.AudioData = Constants.VideoData = Constants.banner_Data = Constants.astrListTitle = null;
		Constants.player_queue.clear();
		Constants.strCurrentSong_URL = Constants.strCurrentSongYoutube_URL = Constants.strOperatorName = null;
		Constants.bSongButton = Constants.bVideoButton = Constants.bWallpaper = false;
		MainActivity.fromNoti = null;
		VideoActivity.cContext = Wallpaper_Gallery.mContext = null;
		YTOnInitializedListener.youTubePlayer = null;
		GenericOnTouchListner.bRepeat = false;
	}

	@After
	public void stopPlayer() {
		// Releasing the player keeps one test's playback out of the next.
		MainActivity.isViewOn = false;
		if (GenericOnTouchListner.mediaPlayer != null) {
			GenericOnTouchListner.mediaPlayer.release();
			GenericOnTouchListner.mediaPlayer = null;
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads finish their work). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of 20 ms, about 10 seconds, before the assertion fails.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
		assertTrue("condition not reached", condition.call());
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
	}

	/** Starts the launcher the way Android does and waits until the catalogue is stored. */
	SplashActivity startSplash() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The catalogue is fetched in the background, so the flow only goes on once it is stored.
		waitFor(() -> prefs().getString("AllData", null) != null);
		return splash;
	}

	/** Starts the activity that the given activity asked for last. */
	<T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each started activity is followed only
		// once.
		return launch(type, shadowOf(from).getNextStartedActivity());
	}

	<T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controller = c;
		idle();
		return c.get();
	}

	/** The user leaves the screen and comes back to it. */
	void reload() {
		// A full pause-to-resume round, as when the user switches away and back.
		controller.pause().stop().restart().start().resume();
		idle();
	}

	/** The host's part: runs the service that the app asked to start. */
	void runService(Class<? extends Service> type) throws Exception {
		Intent[] intent = new Intent[1];
		waitFor(() -> {
			// Other started services are consumed and skipped while waiting for the one asked for.
			Intent next = shadowOf(app).getNextStartedService();
			if (next != null && next.getComponent().getClassName().equals(type.getName()))
				intent[0] = next;
			return intent[0] != null;
		});
		// Flags 0, start id 1.
		Robolectric.buildService(type, intent[0]).create().startCommand(0, 1);
	}

	static boolean playing() {
		return GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying();
	}

	/** The content server's count of the reports of this kind. */
	static int count(String kind) throws Exception {
		try (Scanner in = new Scanner(new URL("http://127.0.0.1:8765/counts").openStream())) {
			// The "\\A" delimiter reads the whole response as one token.
			return new JSONObject(in.useDelimiter("\\A").next()).getInt(kind);
		}
	}

	/** Splash, then the Songs button: the song list as a user first sees it. */
	MainActivity openSongs() throws Exception {
		SplashActivity splash = startSplash();
		splash.findViewById(R.id.btnSongs).performClick();
		MainActivity main = follow(splash, MainActivity.class);
		waitFor(() -> HomeFragment.lv_SongList != null && HomeFragment.lv_SongList.getChildCount() > 0);
		return main;
	}

	static View row(int i) {
		ListView list = HomeFragment.lv_SongList;
		// getChildAt counts from the first visible row. Position 5 with row 3 first visible is
		// child 2, and a row off screen gives null.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static void touch(View v) {
		// Only ACTION_DOWN is sent, with no ACTION_UP. This is the action that
		// Wallpaper_Gallery.onTouch acts on.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}
}
