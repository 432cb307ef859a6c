/*
 * Robolectric tests of playback, observed through the static MediaPlayer in GenericOnTouchListner,
 * the current song in Constants.strCurrentSong_URL and the queue in Constants.player_queue.
 * song(i) maps a catalogue row to its URI so that assertions can name songs by row, and tapRow
 * clicks a list row and then idles. The tests drive playback from list taps, the drawer's buttons,
 * song completion, the seek bar, play-all, phone call states and audio focus loss.
 */
package com.cyrenia.tubelight_movie_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The player. */
public class PlayerTest extends AppTestBase {

	/**
	 * AudioData is indexed [song][column]; the SONG_URI column is the value the player stores as
	 * strCurrentSong_URL.
	 */
	static String song(int i) {
		return Constants.AudioData[i][Constants.SONG_URI];
	}

	/**
	 * Static so NotifyTest can reuse it; position and id are both i, and idle() runs before
	 * returning so the assertions see the click's effects.
	 */
	static void tapRow(int i) {
		HomeFragment.lv_SongList.performItemClick(row(i), i, i);
		idle();
	}

	@Test
	public void tappingASongPlaysItThenPausesAndResumes() throws Exception {
		openSongs();
		tapRow(1);
		assertTrue(playing());
		assertEquals(song(1), Constants.strCurrentSong_URL);
		assertEquals(View.VISIBLE, MainActivity.pauseButton.getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_thunbnailPause).getVisibility());
		// A second tap on the playing row pauses instead of restarting it, and the row's icon
		// swaps from pause to play.
		tapRow(1);
		assertFalse(playing());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_thunbnailPlay).getVisibility());
		// The position is recorded while paused; the third tap must resume at that same point
		// rather than from zero.
		int position = GenericOnTouchListner.mediaPlayer.getCurrentPosition();
		tapRow(1);
		assertTrue(playing());
		assertEquals(position, GenericOnTouchListner.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void drawerButtonsPlayPauseStepThroughTheQueueShareAndShowTheSong() throws Exception {
		MainActivity main = openSongs();
		View button = MainActivity.playHandleButton, handle = (View) button.getParent();
		// The touch point is in drawer coordinates: handle offset plus button offset plus 2
		// pixels. For example, a handle at left 0 with the button at left 40 gives x = 42, inside
		// the play button. Only ACTION_DOWN is sent, so the button must act on the down event.
		MainActivity.mainPlayerDrawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				handle.getLeft() + button.getLeft() + 2, handle.getTop() + button.getTop() + 2, 0));
		idle();
		assertTrue(playing());
		// With nothing chosen yet, the handle's play button starts song 0.
		assertEquals(song(0), Constants.strCurrentSong_URL);
		touch(MainActivity.pauseButton);
		assertFalse(playing());
		touch(MainActivity.playButton);
		assertTrue(playing());

		tapRow(1); // queue: song 0, song 1
		// Previous from song 1 gives song 0, previous again wraps to the queue's end (song 1), and
		// next from there wraps back to song 0.
		touch(MainActivity.previousButton);
		assertEquals(song(0), Constants.strCurrentSong_URL);
		touch(MainActivity.previousButton);
		assertEquals(song(1), Constants.strCurrentSong_URL);
		touch(MainActivity.nextButton);
		assertEquals(song(0), Constants.strCurrentSong_URL);
		assertTrue(playing());

		// Share starts a chooser; the ACTION_SEND Intent sits inside it as EXTRA_INTENT, and its
		// text contains the current song's title.
		touch(MainActivity.share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Morning Lantern"));

		// The opened drawer's playlist header shows the current song's title and artist.
		MainActivity.mainPlayerDrawer.open();
		assertEquals("Morning Lantern", ((TextView) main.findViewById(R.id.songNameonPlaylist)).getText());
		assertEquals("Asha Verma", ((TextView) main.findViewById(R.id.artistOrAlbumName)).getText());
	}

	@Test
	public void aFinishedSongIsFollowedByTheNextOrRepeatedWhenRepeatIsOn() throws Exception {
		openSongs();
		tapRow(1);
		tapRow(2);
		// The test relies on the shadow player finishing the current song within 181 simulated
		// seconds, so that completion moves on to the next song in the queue.
		ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
		assertEquals(song(0), Constants.strCurrentSong_URL); // wraps to the queue's start
		assertTrue(playing());
		// With repeat switched on, the finished song 0 must start again instead of advancing.
		touch(MainActivity.repeatnormalplaylist);
		ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
		assertEquals(song(0), Constants.strCurrentSong_URL);
		assertTrue(playing());
	}

	@Test
	public void theSeekBarFollowsPlayback() throws Exception {
		openSongs();
		touch(MainActivity.playButton);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// Progress is updated by work posted on the main looper as playback advances; it must pass
		// 30 after 30 simulated seconds.
		waitFor(() -> GenericOnTouchListner.seekBar.getProgress() > 30);
		// 3 * 60 + 45 = 225: the maximum is the song's 3:45 length in seconds, so progress is
		// counted in seconds too.
		assertEquals(3 * 60 + 45, GenericOnTouchListner.seekBar.getMax());
	}

	@Test
	public void playAllQueuesEveryListedSongAndPlaysTheFirst() throws Exception {
		MainActivity main = openSongs();
		tapRow(2);
		// Play-all replaces the queue with all 4 listed songs and starts from song 0, even though
		// row 2 was playing.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_album_play_all));
		idle();
		assertEquals(4, Constants.player_queue.size());
		assertEquals(song(0), Constants.strCurrentSong_URL);
		assertTrue(playing());
	}

	@Test
	public void callsPauseAndIdleResumesUnlessPausedByHand() throws Exception {
		MainActivity main = openSongs();
		ShadowTelephonyManager phone = shadowOf(main.getSystemService(TelephonyManager.class));
		touch(MainActivity.playButton);
		// A ringing call pauses; a return to IDLE (a rejected call) resumes. OFFHOOK pauses too,
		// and IDLE resumes again.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(playing());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE); // rejected
		idle();
		assertTrue(playing());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(playing());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertTrue(playing());

		// After a pause by hand, a call that ends must not restart playback.
		touch(MainActivity.pauseButton);
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertFalse(playing());
	}

	@Test
	public void losingAudioFocusPausesAndACallPlacedThenDoesNotResume() throws Exception {
		MainActivity main = openSongs();
		touch(MainActivity.playButton);
		// Takes the listener from the last audio focus request and delivers a permanent loss. A
		// call that ends afterwards must not resume, because the call did not cause the pause.
		shadowOf(main.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
				.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(playing());
		ShadowTelephonyManager phone = shadowOf(main.getSystemService(TelephonyManager.class));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertFalse(playing());
	}

	@Test
	public void theRowPlayButtonPlaysAndTogglesItsSong() throws Exception {
		openSongs();
		// The row's own play button plays its row's song (row 3 gives song 3) and then toggles
		// pause and resume, like tapping the row.
		row(3).findViewById(R.id.playButton).performClick();
		idle();
		assertTrue(playing());
		assertEquals(song(3), Constants.strCurrentSong_URL);
		row(3).findViewById(R.id.playButton).performClick();
		assertFalse(playing());
		row(3).findViewById(R.id.playButton).performClick();
		assertTrue(playing());
	}
}
