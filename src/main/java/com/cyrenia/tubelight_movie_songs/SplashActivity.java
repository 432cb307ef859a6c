/*
 * Starts the app by pointing Constants at the server and the cache folder, then runs
 * MainSplash.LoadCatalogue on a worker thread with the application context while the three screen
 * buttons stay disabled. When loading ends, whether or not it succeeded, the UI thread re-enables
 * the buttons and a toast reports a failure. Each button sets one of the bSongButton, bVideoButton
 * and bWallpaper flags true and the other two false before it opens its screen.
 */
package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * The launcher and home screen: loads the catalogue in the background and offers the Songs, Videos
 * and Wallpapers screens.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Static so that MainSplash.getDataFromJson can reach it from the loading thread and pass it
	 * to the caller-tune database; it is set before that thread starts.
	 */
	public static Context context;
	private View btnSongs, btnVideos, btnWallpapers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before loading, because LoadCatalogue builds its request from strBaseUrl1 and
		// caches images under ApplicationCachePath.
		Constants.init(this);
		setContentView(R.layout.activity_splash);

		btnSongs = findViewById(R.id.btnSongs);
		btnVideos = findViewById(R.id.btnVideos);
		btnWallpapers = findViewById(R.id.btnWallpapers);
		btnSongs.setOnClickListener(this);
		btnVideos.setOnClickListener(this);
		btnWallpapers.setOnClickListener(this);
		// The buttons wait for the catalogue
		setButtonsEnabled(false);

		// Network is not allowed on the main thread
		final Context appContext = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean bLoaded = new MainSplash().LoadCatalogue(appContext);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The buttons are enabled even after a failed load, so a screen can open
						// with no catalogue rows in Constants.
						setButtonsEnabled(true);
						if (!bLoaded)
							Toast.makeText(SplashActivity.this, "Fail to get song data ...", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	private void setButtonsEnabled(boolean enabled) {
		btnSongs.setEnabled(enabled);
		btnVideos.setEnabled(enabled);
		btnWallpapers.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnSongs:
			Constants.bSongButton = true;
			Constants.bVideoButton = false;
			Constants.bWallpaper = false;
			intent = new Intent(this, MainActivity.class);
			break;
		case R.id.btnVideos:
			Constants.bVideoButton = true;
			Constants.bSongButton = false;
			Constants.bWallpaper = false;
			intent = new Intent(this, VideoActivity.class);
			break;
		case R.id.btnWallpapers:
			Constants.bWallpaper = true;
			Constants.bSongButton = false;
			Constants.bVideoButton = false;
			intent = new Intent(this, Wallpaper_Gallery.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
