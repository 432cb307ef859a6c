/*
 * Lists videos as cards with a title and a YouTube thumbnail and opens the tapped one in one of
 * two activities. getView builds a fresh row each time, reading the title and video id from
 * Constants.VideoData at the row's position and tagging the views with that position. openVideo
 * passes the tag as the "VideoData" extra to YouTubeActivity when the ISENABLED preference is
 * true, and to VideoActivity otherwise.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.R;
import com.cyrenia.tubelight_movie_songs.VideoActivity;
import com.cyrenia.tubelight_movie_songs.YouTubeActivity;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class YoutubeAdapter extends BaseAdapter {

    private Context context;
    private String strListTitle;
    ImageView youTubeThumbnailView;
    private LayoutInflater inflater;
    public static String strVideoId;
    CardView videocard;
    TextView btnYoutube_player;
    private int iPosition = 0;
    private String[][] mtitle;
    protected RelativeLayout relativeLayoutOverYouTubeThumbnailView;
    ImageView videoplaybtn;
    boolean isShow;

    public YoutubeAdapter(Context context, String[][] data, String strListTitle, int iPosition) {
        this.context = context;
        // Arrays.copyOf copies only the outer array, so the row arrays are still shared with the
        // caller; here the copy only decides the row count.
        mtitle = Arrays.copyOf(data, data.length);
        this.strListTitle = strListTitle;
        this.iPosition = iPosition;
    }

    @Override
    public int getCount() {
        return mtitle.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every position is its own view type, and getView ignores convertView anyway, inflating a
        // new row each time.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.youtube_adapter, parent, false);
        videocard = (CardView) view.findViewById(R.id.cardViewVideo);
        btnYoutube_player = (TextView) view.findViewById(R.id.btnYoutube_player);
        relativeLayoutOverYouTubeThumbnailView = (RelativeLayout) view.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
        youTubeThumbnailView = (ImageView) view.findViewById(R.id.youtube_thumbnail);
        videoplaybtn = (ImageView) view.findViewById(R.id.videoplaybtn);
        // isShow is read again on each getView and kept in a field, so openVideo uses the value
        // from the row built most recently.
        isShow = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getBoolean("ISENABLED", false);
        // Rows are read from Constants.VideoData while the count comes from mtitle, so VideoData
        // needs at least getCount() rows.
        btnYoutube_player.setText(Constants.VideoData[position][Constants.SONG_TITILE].toString());
        youTubeThumbnailView.setTag(position);
        btnYoutube_player.setTag(position);
        videoplaybtn.setTag(position);
        relativeLayoutOverYouTubeThumbnailView.setTag(position);
        // The thumbnail is the "0.jpg" image for the video id on YouTube's image host.
        String Url = "http://img.youtube.com/vi/" + Constants.VideoData[position][Constants.YOUTTUBE_URI] + "/0.jpg";
        Picasso.with(context).load(Url).into(youTubeThumbnailView);

        // The play icon and the overlay above the thumbnail both open the video; the title and the
        // thumbnail carry the tag but get no listener here.
        videoplaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(v);
            }
        });

        relativeLayoutOverYouTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(v);
            }
        });
        return view;
    }

    private void openVideo(View v) {
        if (isShow) {
            // The extra is the row position as text, for example "3", and not a video id.
            String playvideodata = v.getTag().toString();
            Intent it = new Intent(context, YouTubeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that may not be
            // an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("VideoData", playvideodata);
            context.startActivity(it);
        } else {
            String playvideodata = v.getTag().toString();
            Intent it = new Intent(context, VideoActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("VideoData", playvideodata);
            context.startActivity(it);
        }
    }
}
