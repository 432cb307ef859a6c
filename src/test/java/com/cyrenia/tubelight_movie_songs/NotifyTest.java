/*
 * Robolectric tests that drive MainActivity and NotificationReceiverService and check their
 * notifications through the shadow of the app's NotificationManager. notifications() reads that
 * shadow, and opens() pulls the Intent saved in a notification's content PendingIntent. The tests
 * replay that Intent with launch() and check that the tap really starts playback. Other tests
 * cover the service binding held in MainActivity's static fields, the static
 * LaunchHomeFragAlbumSong entry point, and the process-wide uncaught-exception handler.
 */
package com.cyrenia.tubelight_movie_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.cyrenia.tubelight_movie_songs.services.NotificationReceiverService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** Notifications, the alarm, the bound service and the crash handler. */
public class NotifyTest extends AppTestBase {

	/**
	 * The shadow is fetched on every call, so each assertion sees the notifications present at
	 * that moment.
	 */
	ShadowNotificationManager notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class));
	}

	/**
	 * getSavedIntent returns the Intent the PendingIntent would start, which lets a test replay a
	 * tap without the system UI.
	 */
	static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void theCurrentSongIsNotifiedWhileAwayAndItsTapPlaysIt() throws Exception {
		openSongs();
		PlayerTest.tapRow(1);
		controller.pause();
		// The song notification is expected only while the activity is paused: it must be gone
		// again after resume, and not left behind after destroy.
		Notification n = notifications().getNotification(100000021);
		assertNotNull(n);
		controller.resume();
		assertNull(notifications().getNotification(100000021));
		controller.pause();
		controller.destroy();
		assertNull(notifications().getNotification(100000021));

		// Stopping the player first means the later playing() check proves that the replayed tap
		// restarted playback.
		stopPlayer();
		launch(MainActivity.class, opens(n));
		assertTrue(playing());
		assertEquals("River of Lights", Constants.strCurrentSong_Name);
	}

	@Test
	public void theAlarmAnnouncesASongOnceAndItsTapPlaysIt() throws Exception {
		openSongs();
		runService(NotificationReceiverService.class);
		waitFor(() -> notifications().getNotification(NotificationReceiverService.ANNOUNCEMENT_NOTIFICATION_ID) != null);
		Intent open = opens(notifications().getNotification(NotificationReceiverService.ANNOUNCEMENT_NOTIFICATION_ID));
		// The tap Intent names the announced track in the string extra "fromNotification"; here
		// the expected value is "1002".
		assertEquals("1002", open.getStringExtra("fromNotification"));

		// Both the shadow's list and the real cancelAll are cleared, so the size check below
		// counts only what the second service instance posts.
		notifications().getAllNotifications().clear();
		app.getSystemService(NotificationManager.class).cancelAll();
		// A new service instance runs checkAnnouncement again and must post nothing, so the record
		// of an already-announced track has to outlive a single service instance.
		Robolectric.buildService(NotificationReceiverService.class).create().get().checkAnnouncement();
		assertEquals(0, notifications().size());

		launch(MainActivity.class, open);
		assertTrue(playing());
		assertEquals("River of Lights", Constants.strCurrentSong_Name);
		// An announcement tap opens the player drawer as well as playing the song.
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
	}

	@Test
	public void anUnknownAnnouncedTrackPlaysNothing() throws Exception {
		openSongs();
		// "9999" matches no track, so the activity must leave the player idle.
		launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fromNotification", "9999"));
		assertFalse(playing());
	}

	@Test
	public void theServiceIsBoundWhileTheMainScreenIsStarted() throws Exception {
		openSongs();
		// mBound and mService are static fields set by the service connection callback, so the
		// test waits for them rather than asserting straight away.
		waitFor(() -> MainActivity.mBound);
		assertNotNull(MainActivity.mService);
		// Unbinding is expected by onStop, so mBound must already be false once stop() returns.
		controller.pause().stop();
		assertFalse(MainActivity.mBound);
	}

	@Test
	public void launchHomeFragAlbumSongShowsTheHomeListWithThatId() throws Exception {
		MainActivity main = openSongs();
		// The id is passed as a String; the fragment must see it as int 5, both in its
		// "noti_item_id" argument and in the static HomeFragment.noti_item_id.
		MainActivity.LaunchHomeFragAlbumSong("5");
		idle();
		HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals(5, home.getArguments().getInt("noti_item_id"));
		assertEquals(5, HomeFragment.noti_item_id);
	}

	@Test
	public void anUncaughtExceptionReturnsTheUserToTheSplashScreen() throws Exception {
		MainActivity main = openSongs();
		// Calls the installed default handler directly on the current thread, so no thread dies;
		// the handler is expected to start SplashActivity from the main activity.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
