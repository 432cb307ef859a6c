package com.cyrenia.tubelight_movie_songs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyrenia.tubelight_movie_songs.util.YoutubeAdapter;

import org.json.JSONObject;

/**
 * The video screen: lists Constants.VideoData with YoutubeAdapter and, when started with the extra
 * "VideoData" (a row position as text), plays that row's video in a plain web player.
 */
public class VideoActivity extends AppCompatActivity {

    public static Context cContext;

    private ListView videoList;
    private WebView videoWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points at the newest instance and is cleared in onDestroy, so it is null while no video
        // screen exists.
        cContext = this;
        setContentView(R.layout.activity_video);
        videoList = (ListView) findViewById(R.id.videoList);
        videoWebView = (WebView) findViewById(R.id.videoWebView);

        // After a restart of the process the rows are read back from the stored catalogue.
        if (Constants.VideoData == null) {
            String data = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("AllData", null);
            if (data != null) {
                try {
                    // Any parse failure is only logged, which leaves VideoData null, so the list
                    // stays empty and no video is played.
                    new MainSplash().getDataFromJson(new JSONObject(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (Constants.VideoData != null) {
            videoList.setAdapter(new YoutubeAdapter(this, Constants.VideoData, "Videos", 0));
        }

        String strPosition = getIntent().getStringExtra("VideoData");
        if (strPosition != null && Constants.VideoData != null) {
            // The extra must be a decimal row index within VideoData.
            int position = Integer.parseInt(strPosition);
            playVideo(Constants.VideoData[position][Constants.YOUTTUBE_URI]);
        }
    }

    /**
     * Shows the web player and loads the YouTube embed page of the given video id.
     */
    private void playVideo(String videoId) {
        videoWebView.setVisibility(View.VISIBLE);
        // The embed page's player needs JavaScript, and the plain WebViewClient keeps the page in
        // this view instead of passing it to a browser.
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.setWebViewClient(new WebViewClient());
        videoWebView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cContext = null;
    }
}
