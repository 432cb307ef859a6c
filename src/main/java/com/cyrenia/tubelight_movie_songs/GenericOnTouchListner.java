package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrenia.tubelight_movie_songs.util.SeekBarHandler;

/**
 * Touch listener of the player drawer's buttons. It owns the one MediaPlayer of the app and plays
 * the songs of Constants.player_queue: play, pause, next, previous, share and repeat.
 */
public class GenericOnTouchListner implements View.OnTouchListener {

	public static MediaPlayer mediaPlayer;
	// The "m:ss" duration label and the seek bar that SeekBarHandler moves
	public static TextView duration;
	public static SeekBar seekBar;
	public static boolean bRepeat = false;
	// The URI loaded in mediaPlayer
	private static String strPlayerUri;

	public GenericOnTouchListner() {
		bindPlayerViews();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The button acts on the press. Other events of the same touch are not consumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		switch (v.getId()) {
		case R.id.playBtn:
		case R.id.player_handle_play:
			playButtonClick(v);
			return true;
		case R.id.pauseBtn:
		case R.id.player_handle_pause:
			pauseButtonClick(v);
			return true;
		case R.id.nextBtn:
			// When the current song is not queued, the position is -1, so next plays index 0.
			playQueued(GetCurrentSongPostion(Constants.strCurrentSong_URL) + 1);
			return true;
		case R.id.prevBtn:
			// From -1, previous asks for -2, which playQueued wraps to the last song.
			playQueued(GetCurrentSongPostion(Constants.strCurrentSong_URL) - 1);
			return true;
		case R.id.shareIcon:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, Constants.strCurrentSong_Name);
			intent.putExtra(Intent.EXTRA_TEXT, Constants.strCurrentSong_Name + " " + Constants.strCurrentSong_URL);
			Constants.bShareFromPlayer = true;
			MainActivity.cContext.startActivity(Intent.createChooser(intent, "Share via"));
			return true;
		case R.id.repeatnormalIcon:
			bRepeat = !bRepeat;
			v.setSelected(bRepeat);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Plays the song named by the view's tag (a URI, or a song row). The same song paused mid-track
	 * (pause buttons tagged "Running") resumes; any other song starts from the beginning.
	 */
	public static void playButtonClick(View v) {
		String uri = null;
		Object tag = v.getTag();
		if (tag instanceof String[])
			uri = ((String[]) tag)[Constants.SONG_URI];
		else if (tag instanceof String)
			uri = (String) tag;
		if (uri == null)
			uri = Constants.strCurrentSong_URL;
		if (uri == null)
			return;

		bindPlayerViews();
		// A resume needs the same URI and the pause button tagged "Running"; otherwise the song
		// reloads from the start.
		if (mediaPlayer != null && uri.equals(strPlayerUri)
				&& "Running".equals(MainActivity.pauseButton.getTag())) {
			mediaPlayer.start();
		} else {
			try {
				if (mediaPlayer == null)
					mediaPlayer = new MediaPlayer();
				else
					mediaPlayer.reset();
				mediaPlayer.setDataSource(uri);
				// prepare is synchronous; for a network URI it blocks the calling thread until
				// enough is buffered.
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.start();
				// This is recorded only after a successful start; a failure returns before the
				// buttons change.
				strPlayerUri = uri;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		// With the pause tags cleared, a later play restarts the song unless "Running" is set
		// again.
		MainActivity.pauseButton.setTag(null);
		MainActivity.pauseHandleButton.setTag(null);
		MainActivity.playButton.setTag(uri);
		MainActivity.playHandleButton.setTag(uri);
		MainActivity.playButton.setVisibility(ImageButton.GONE);
		MainActivity.playHandleButton.setVisibility(ImageButton.GONE);
		MainActivity.pauseButton.setVisibility(ImageButton.VISIBLE);
		MainActivity.pauseHandleButton.setVisibility(ImageButton.VISIBLE);

		Constants.bpausebtnClicked = false;
		// The flag is kept in the prefs as well, so it outlives the process.
		v.getContext().getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("bpausebtnClicked", false).apply();
		new SeekBarHandler().execute();
	}

	/**
	 * Pause by hand: pauses like MainActivity.firePuaseButtonTouch and remembers it, so a call that
	 * ends does not resume playback.
	 */
	public static void pauseButtonClick(View v) {
		MainActivity.firePuaseButtonTouch();
		Constants.bpausebtnClicked = true;
		v.getContext().getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("bpausebtnClicked", true).apply();
	}

	/**
	 * Index of the song with this URI in Constants.player_queue, or -1 when it is not queued.
	 */
	public static int GetCurrentSongPostion(String uri) {
		for (int i = 0; i < Constants.player_queue.size(); i++) {
			if (Constants.player_queue.get(i)[Constants.SONG_URI].equals(uri))
				return i;
		}
		return -1;
	}

	/**
	 * Makes the queued song at this position the current song; a position outside the queue leaves
	 * the current song as it is.
	 */
	public static void SetCurrentSong(int position) {
		// With an empty queue every position is out of range and nothing changes.
		if (position < 0 || position >= Constants.player_queue.size())
			return;
		String[] data = Constants.player_queue.get(position);
		Constants.strCurrentSong_Name = data[Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = data[Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = data[Constants.IMAGE_URI];
		Constants.strCurrentSong_Artist_Name = data[Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = data[Constants.SONG_DURATION];
		Constants.strCurrentSong_Panel_URL = data[Constants.IMAGE_URI2];
		// A 7-column row keeps its id in the YOUTTUBE_URI column
		if (data.length == 7)
			Constants.strCurrentSong_TrackId = data[Constants.YOUTTUBE_URI];
		else
			Constants.strCurrentSong_TrackId = data[Constants.TRACK_ID];
		MainActivity.download.setTag(data);
	}

	/**
	 * Plays the queued song at this position, wrapping past either end of the queue.
	 */
	private static void playQueued(int position) {
		int size = Constants.player_queue.size();
		if (size == 0)
			return;
		// Positions wrap: with 5 queued songs, 5 becomes 0 and -1 becomes 4.
		if (position >= size)
			position = 0;
		if (position < 0)
			position = size - 1;
		SetCurrentSong(position);
		MainActivity.songTotalDurationLabel.setText(Constants.strCurrentSong_Duration);
		MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
	}

	private static void bindPlayerViews() {
		// MainActivity.mainPlayerDrawer must already be inflated before a listener is built or a
		// song is played.
		duration = (TextView) MainActivity.mainPlayerDrawer.findViewById(R.id.songTotalDurationLabel);
		seekBar = (SeekBar) MainActivity.mainPlayerDrawer.findViewById(R.id.seekBar);
	}

	// A finished song is followed by the next queued one, or by itself when repeat is on
	private static final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Uses the URI that actually finished. If it is no longer queued, repeat plays the
			// last song (-1 wraps) and otherwise the first.
			int position = GetCurrentSongPostion(strPlayerUri);
			if (bRepeat)
				playQueued(position);
			else
				playQueued(position + 1);
		}
	};
}
