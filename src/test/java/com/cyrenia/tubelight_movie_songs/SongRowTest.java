/*
 * Robolectric tests of the download, caller-tune and video buttons on a song row. Each test taps a
 * button through tap(row, id), then checks the file, dialog, call or player it leads to. It also
 * checks that a counter read with count() under a given key rises by exactly one. Refusals without
 * storage space, network or SIM must show a toast or a dialog instead.
 */
package com.cyrenia.tubelight_movie_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenia.tubelight_movie_songs.services.DownloadServices8;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A song row's download, caller-tune and video buttons. */
public class SongRowTest extends AppTestBase {

	/**
	 * Clicks the view with that id inside the given list row, then idles so the click's effects
	 * are visible.
	 */
	static void tap(int row, int id) {
		row(row).findViewById(id).performClick();
		idle();
	}

	@Test
	public void downloadFetchesTheSongIntoTheDownloadFolderAndTheRowShowsIt() throws Exception {
		openSongs();
		// Compared against the value before the click, because the counter may already hold
		// earlier entries.
		int before = count("download");
		tap(0, R.id.btn_download_container);
		// The click only queues the download; DownloadServices8 is run so that the file, named by
		// the song title, appears in the app's folder.
		runService(DownloadServices8.class);
		File song = new File(Environment.getExternalStorageDirectory(), Constants.appName + "/Morning Lantern");
		waitFor(() -> song.exists() && count("download") == before + 1);
		assertTrue(song.length() > 0);

		// After reload the row's icon must come from download_hover3, and a second click only
		// reports that the song is downloaded.
		reload();
		ImageView icon = (ImageView) row(0).findViewById(R.id.btn_fav);
		assertEquals(R.mipmap.download_hover3, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tap(0, R.id.btn_download_container);
		assertEquals("Song is Downloaded ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadIsRefusedWithoutSpaceOrNetwork() throws Exception {
		openSongs();
		// registerStats(dir, 100 total, 10 free, 10 available blocks) makes storage look nearly
		// full, so the download is refused with a toast.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		tap(1, R.id.btn_download_container);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, there is insufficient space"));

		SongsTest.offline(app);
		// Offline, the refusal comes as an alert dialog titled "Network Not Available" rather than
		// a toast.
		reload();
		tap(1, R.id.btn_download_container);
		assertEquals("Network Not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * The operator list sits in the latest AlertDialog, so this must be called right after the
	 * caller-tune click.
	 */
	static ListView operators() {
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_operator);
	}

	@Test
	public void callerTunePicksAnOperatorCallsItsCodeAndReportsIt() throws Exception {
		openSongs();
		int before = count("crbt");
		tap(0, R.id.btn_caller_container);
		ListView list = operators();
		// Song 0 offers three operators. Choosing the first places an ACTION_CALL to that
		// operator's code as a tel: URI, and the "crbt" counter rises by one.
		assertEquals(3, list.getCount());
		assertEquals("Airtel", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5432101", call.getDataString());
		waitFor(() -> count("crbt") == before + 1);
	}

	@Test
	public void callerTuneShowsOnlyForSongsWithCodesAndNamesTheirOperators() throws Exception {
		MainActivity main = openSongs();
		// Song 2 has no codes, so its caller button is GONE; song 1 lists only the two operators
		// it has codes for, in that order.
		assertEquals(View.GONE, row(2).findViewById(R.id.btn_caller_container).getVisibility());
		tap(1, R.id.btn_caller_container);
		ListView list = operators();
		assertEquals("Vodafone", list.getItemAtPosition(0));
		assertEquals("Docomo", list.getItemAtPosition(1));
		assertEquals(2, list.getCount());

		// With no SIM, the caller button shows a toast instead of the operator dialog.
		shadowOf(main.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		tap(1, R.id.btn_caller_container);
		assertEquals("SIM card Not Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoButtonPlaysTheSongsVideoInTheMainScreensPlayer() throws Exception {
		startSplash();
		// Clearing AudioData before the launch makes MainActivity list the stored catalogue, in
		// which rows offer the video button.
		Constants.AudioData = null;
		MainActivity main = launch(MainActivity.class, null);
		int before = count("stream");
		tap(1, R.id.btn_video_container);
		// The video plays in the main screen's embedded youtube_view: LinearLayout1 is shown, the
		// sliding player is hidden, and the "stream" counter rises by one.
		View player = main.findViewById(R.id.youtube_view);
		assertEquals("Video: vidSong0002", ((TextView) ((android.view.ViewGroup) player).getChildAt(0)).getText());
		assertEquals(View.VISIBLE, main.findViewById(R.id.LinearLayout1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.slidingPlayerContainer).getVisibility());
		waitFor(() -> count("stream") == before + 1);
	}
}
