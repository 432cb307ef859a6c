/*
 * Builds the rows of a song list from a two-dimensional string array, with one inner array per
 * song whose columns are read through index constants in Constants, and wires each row's buttons
 * for audio playback, video, download and CRBT calls. getView inflates a new row on every call,
 * styles it from global flags in Constants and the current player state, and stores the row's
 * inner array as the tag of each button container, so every click handler reads back the song it
 * belongs to. Play clicks go through the shared player queue and PlaySongFromMenu. Download clicks
 * are throttled, checked against free space and existing files, then handed to UpdateCount, which
 * starts DownloadServices8 on a worker thread. CRBT clicks build an operator list through
 * makeAlertDialog and removeNull, then place a phone call through makecallCRBT and CallToSetCRBT.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.cyrenia.tubelight_movie_songs.CommonMethods;
import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.GenericOnTouchListner;
import com.cyrenia.tubelight_movie_songs.HomeFragment;
import com.cyrenia.tubelight_movie_songs.MainActivity;
import com.cyrenia.tubelight_movie_songs.R;
import com.cyrenia.tubelight_movie_songs.services.DownloadServices8;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Adapter position and item id are both the index into mtitle; row data reaches the click handlers
 * through view tags rather than through getItem.
 */
public class SongListAdapter extends BaseAdapter {
    private Context context;

    /**
     * One inner array per row, with columns read through indexes such as Constants.SONG_URI,
     * TRACK_ID and YOUTTUBE_URI.
     */
    private String[][] mtitle;


    private LayoutInflater inflater;
    private String strListTitle;
    /**
     * List selector that getView checks to hide the download button: values 0, 1, 2, 8, 9 and 10
     * keep it when songs are not loaded, and 11 always hides it.
     */
    private int iPosition = 0;

    /**
     * Static, so every getView call overwrites these with the views of the row it just inflated;
     * the click handlers look views up from the clicked view's parents instead of using these
     * fields.
     */
    public static LinearLayout ll_btn_download_container, ll_btn_option_container, ll_btn_caller_container, ll_btn_video_container, ll_btn_play_container, ll_btn_textConatai;
    public RelativeLayout showThumbnail;
    public static ImageView imv_SongThumb, imv_SongThumbPlay, imv_SongThumbPause;
    public static TextView tv_SongTitle;
    public static TextView tv_SongArtist;
    public static ProgressBar asyncLoading;
    public static ImageView btn_fav;
    public static ImageView btn_options;
    public static ImageView btn_Play;
    public static ImageView btn_video;
    public TextView dialog_title, dialog_message;
    public ListView list_operator;
    public AlertDialog alertDialog;
    public ArrayList<String[][]> arrWallList, arrProgramList;
    public String strOeratorCode, operatorName, CRBt, strURL, strBannersongsUri;
    public static String strVideoId, imgName, destinationDirName, strUrl;
    public boolean bchkSongExist;
    public long avlbl_memory;
    InputStream localInputStream;
    /**
     * Default track length, replaced in PlaySongFromMenu by the row's duration or by "4.00" when
     * that value does not parse.
     */
    String duration = "4.0";
    public static boolean bFromRemoveSongfromQ = false;
    /**
     * Time of the last accepted download tap; starting at 0 means the first tap always passes the
     * three-second check.
     */
    private long lPreveTimeInMilis = 0;

    /**
     * Replaced by the result of makeAlertDialog on each caller click, so it can become null or
     * empty after a click.
     */
    public String[] arrOperators1 = new String[10];
    String arrOperators[] = {"AIRTEL", "VODAFONE", "IDEA", "AIRCEL"};
    private String filename = "";
    private PopupMenu.OnMenuItemClickListener itemClickListener = null;

    public int ERROR_MESSEGE = 1;
    private Handler handler = null;
    /**
     * File names already handed to the download service by this adapter instance; it is read and
     * appended from the worker threads started by UpdateCount.
     */
    private ArrayList<String> downloadArraylist = new ArrayList<>();

    /**
     * Arrays.copyOf copies only the outer array, so the inner row arrays stay shared with the
     * caller; a null array throws here.
     */
    public SongListAdapter(Context context, String[][] mytitle, String strtitle, int iPos) {
        this.context = context;
        this.mtitle = Arrays.copyOf(mytitle, mytitle.length);
        this.strListTitle = strtitle;
        this.iPosition = iPos;
    }

    @Override
    public int getCount() {
        // One row per inner array, so an empty array gives an empty list.
        return mtitle.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new row and looks up every child view
        // again.
        View rowView = null;
        {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.new_list_item, parent, false);

            tv_SongTitle = (TextView) rowView.findViewById(R.id.txtPrimary_SongTitle);
            tv_SongArtist = (TextView) rowView.findViewById(R.id.txtSecondary_SongArtist);
            imv_SongThumb = (ImageView) rowView.findViewById(R.id.item_thunbnail);
            asyncLoading = (ProgressBar) rowView.findViewById(R.id.asyncLoadingPB);
            btn_fav = (ImageView) rowView.findViewById(R.id.btn_fav);
            btn_options = (ImageView) rowView.findViewById(R.id.btn_options);
            btn_Play = (ImageView) rowView.findViewById(R.id.btn_play);
            btn_video = (ImageView) rowView.findViewById(R.id.btn_video);
            ll_btn_textConatai = (LinearLayout) rowView.findViewById(R.id.mainLayout);
            ll_btn_option_container = (LinearLayout) rowView.findViewById(R.id.btn_options_container);
            ll_btn_download_container = (LinearLayout) rowView.findViewById(R.id.btn_download_container);
            ll_btn_video_container = (LinearLayout) rowView.findViewById(R.id.btn_video_container);
            ll_btn_caller_container = (LinearLayout) rowView.findViewById(R.id.btn_caller_container);
            ll_btn_play_container = (LinearLayout) rowView.findViewById(R.id.playButton);
            showThumbnail = (RelativeLayout) rowView.findViewById(R.id.asyncLoadingProgress1);
            imv_SongThumbPause = (ImageView) rowView.findViewById(R.id.item_thunbnailPause);
            imv_SongThumbPlay = (ImageView) rowView.findViewById(R.id.item_thunbnailPlay);


            // strURL is a field, so after a layout pass it holds the URL of the last row built.
            strURL = mtitle[position][Constants.SONG_URI];

            // Song mode: play and video buttons are hidden, the caller button shows only when the
            // track id is found in the CRBT data, and the download icon shows whether the file is
            // already on the device. An exception here is printed and leaves the row partly
            // styled.
            if (Constants.bSongButton == true) {
                try {
                    ll_btn_play_container.setVisibility(View.GONE);
                    ll_btn_video_container.setVisibility(View.GONE);
                    // With a null track id the caller container keeps the visibility set in the
                    // layout.
                    if (null != mtitle[position][Constants.TRACK_ID]) {
                        if (CommonMethods.isCRBTcontaints(mtitle[position][Constants.TRACK_ID], context)) {
                            ll_btn_caller_container.setVisibility(View.VISIBLE);
                        } else
                            ll_btn_caller_container.setVisibility(View.GONE);
                    }

                    if (CommonMethods.CheckSongFileExistInDownloadFolder(mtitle[position][Constants.SONG_URI], mtitle[position][Constants.SONG_TITILE], context) == true) {
                        btn_fav.setImageResource(R.mipmap.download_hover3);
                    } else {
                        btn_fav.setImageResource(R.mipmap.download_hover);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Video mode: the thumbnail and video button are shown and the download, caller,
            // option and play buttons are hidden.
            if (Constants.bSongButton == false) {
                btn_video.setImageResource(R.mipmap.video);
                showThumbnail.setVisibility(View.VISIBLE);
                ll_btn_video_container.setVisibility(View.VISIBLE);
                ll_btn_download_container.setVisibility(View.GONE);
                ll_btn_caller_container.setVisibility(View.GONE);
                ll_btn_option_container.setVisibility(View.GONE);
                ll_btn_play_container.setVisibility(View.GONE);
            }

            // mp3 rows get the white border and normal colours first; the two checks below switch
            // them to the pressed colour only when this row is the one currently playing.
            if (null != strURL && strURL.contains(".mp3")) {
                ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);

                tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
                // In video mode the current row is matched by its YouTube id, ignoring case,
                // against the id recorded by the video click handler.
                if (Constants.bSongButton == false && Constants.bWallpaper == false && null != Constants.strCurrentSongYoutube_URL && Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(mtitle[position][Constants.YOUTTUBE_URI])) {
                    ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);
                    tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
                    tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                    tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
                }
                // In song or wallpaper mode the current row is matched by song URL instead, and
                // the thumbnail overlay mirrors the player: while playing it shows the pause
                // image, otherwise the play image.
                if ((Constants.bSongButton == true || Constants.bWallpaper == true) && Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
                    ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);
                    tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
                    tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
                    tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);

                    // With no media player yet, the overlay images keep their layout visibility.
                    if (null != GenericOnTouchListner.mediaPlayer) {
                        if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                            imv_SongThumbPause.setVisibility(View.VISIBLE);
                            imv_SongThumbPlay.setVisibility(View.GONE);
                        } else {
                            imv_SongThumbPause.setVisibility(View.GONE);
                            imv_SongThumbPlay.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (CommonMethods.CheckSongFileExistInDownloadFolder(mtitle[position][Constants.SONG_URI], mtitle[position][Constants.SONG_TITILE], context) == true) {
                    btn_fav.setImageResource(R.mipmap.download_hover3);
                } else {
                    btn_fav.setImageResource(R.mipmap.download_hover);
                }
                // The video button appears only for a usable id in video mode: not null, not the
                // text "null", no spaces and longer than one character; "null", "a" and "ab cd"
                // all leave it hidden.
                if (null != mtitle[position][Constants.YOUTTUBE_URI] && !mtitle[position][Constants.YOUTTUBE_URI].equalsIgnoreCase("null") && !mtitle[position][Constants.YOUTTUBE_URI].contains(" ") && mtitle[position][Constants.YOUTTUBE_URI].length() > 1 && Constants.bSongButton == false) {
                    ll_btn_video_container.setVisibility(View.VISIBLE);
                }
            } else if (null != strURL && strURL.contains(".mp4")) {
                tv_SongTitle.setTextColor(Color.parseColor("#fe000d"));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                tv_SongArtist.setTextColor(Color.parseColor("#fe000d"));
            }

            // Every container carries the whole row array, which each click handler casts back
            // from v.getTag().
            ll_btn_download_container.setTag(mtitle[position]);
            ll_btn_caller_container.setTag(mtitle[position]);
            ll_btn_option_container.setTag(mtitle[position]);
            ll_btn_video_container.setTag(mtitle[position]);
            ll_btn_play_container.setTag(mtitle[position]);

            // The title set here can be replaced by the promotional title just below.
            tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
            tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);

            // In video mode a promotional title replaces the song title when it is non-null and
            // neither "null" nor empty; when it is "null" or empty the title set above stays. Any
            // exception, such as a row too short to have that column, falls back to the song
            // title.
            try {
                if (mtitle[position][Constants.PROMOTIONAL_TITLE] != null) {
                    if (!mtitle[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase("null") && !mtitle[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase("")) {
                        if (Constants.bSongButton == false)
                            tv_SongTitle.setText(mtitle[position][Constants.PROMOTIONAL_TITLE]);
                        else
                            tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
                    }
                } else
                    tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
            } catch (Exception e) {
                tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
                e.printStackTrace();
            }

            tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);

            // Once songs are loaded, non-mp3 rows hide the download button and mp3 rows show both
            // download and options.
            if (Constants.bSongs_Loaded) {
                if (!strURL.contains(".mp3")) {
                    btn_fav.setVisibility(View.GONE);
                } else {
                    btn_fav.setVisibility(View.VISIBLE);
                    ll_btn_option_container.setVisibility(View.VISIBLE);
                }

            }
            // When songs are not loaded, any selector outside 0, 1, 2, 8, 9 and 10 hides the
            // download button; for example 5 hides it while 9 keeps it.
            if (iPosition != 0 && iPosition != 1 && iPosition != 2 && iPosition != 9 && iPosition != 8 && !Constants.bSongs_Loaded && iPosition != 10) {
                btn_fav.setVisibility(View.GONE);
            }

            // Selector 11 hides the download button even after songs are loaded.
            if (iPosition == 11) {
                btn_fav.setVisibility(View.GONE);
            }
            if (iPosition == 2) {

            }
            if (iPosition == 5) {

            }

            // The suffixes keep the two button tags distinct while both start with the same song
            // URI.
            btn_fav.setTag(mtitle[position][Constants.SONG_URI] + "::btn_fav");
            btn_options.setTag(mtitle[position][Constants.SONG_URI] + "::btn_options");


            // Caller click: with no SIM card only a toast is shown; otherwise the CRBT rows for
            // the track id are loaded and turned into a list of operator names.
            ll_btn_caller_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int SIMState = tMgr.getSimState();
                    if (SIMState != TelephonyManager.SIM_STATE_ABSENT) {
                        final String[] strTAG = (String[]) v.getTag();
                        try {
                            // An exception while loading or building the list is printed, and
                            // arrOperators1 keeps whatever value it had before this click.
                            String strSongCRBTList[][] = CommonMethods.getCRBTListFromDb(context, strTAG[Constants.TRACK_ID]);
                            arrOperators1 = makeAlertDialog(strSongCRBTList, strTAG);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null or empty operator list shows nothing. With a known operator name
                        // other than "Failed", the dialog is skipped and the call is placed
                        // straight away; otherwise the user picks a network from the dialog.
                        if (null != arrOperators1 && arrOperators1.length > 0) {
                            // The dialog is created on both paths because CallToSetCRBT dismisses
                            // it after starting the call.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.cContext);
                            alertDialog = dialogBuilder.create();
                            if (Constants.strOperatorName != null && !Constants.strOperatorName.equalsIgnoreCase("Failed")) {
                                // The tapped row's spinner shows until the call starts.
                                asyncLoading = (ProgressBar) ((View) v.getParent().getParent()).findViewById(R.id.asyncLoadingPB);
                                asyncLoading.setVisibility(View.VISIBLE);
                                makecallCRBT(strTAG[Constants.TRACK_ID], 1, strTAG[Constants.SONG_TITILE], Constants.strOperatorName);
                            } else {
                                // The dialog is shown first, then its content is replaced with the
                                // custom layout, and the title, message and list views are looked
                                // up inside it.
                                alertDialog.show();
                                alertDialog.setContentView(R.layout.dialog_caller_tone);
                                dialog_title = (TextView) alertDialog.findViewById(R.id.dialogTitle);
                                dialog_message = (TextView) alertDialog.findViewById(R.id.dialog_message);
                                list_operator = (ListView) alertDialog.findViewById(R.id.list_operator);

                                // The title is cut to at most 25 characters, and "..." is always
                                // appended: a 40-character title shows its first 25 characters, a
                                // 10-character title shows all 10, each followed by "...".
                                int iLength = strTAG[Constants.SONG_TITILE].length();
                                if (iLength > 25)
                                    iLength = 25;

                                dialog_title.setText("Set \"" + strTAG[Constants.SONG_TITILE].substring(0, iLength) + "...\" Song as your Ring Back Tone");
                                dialog_message.setText(" Select your Network");

                                // Each operator name fills the text view with id txtOperator_Title
                                // in the row layout of the dialog list.
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.dialog_caller_adapter, R.id.txtOperator_Title, arrOperators1);
                                list_operator.setAdapter(adapter);

                                list_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position_oerator, long id) {
                                        operatorName = (String) parent.getItemAtPosition(position_oerator);
                                        // Row arrays of length 7 pass the YouTube column as the
                                        // track id, and any other length passes the TRACK_ID
                                        // column.
                                        if (strTAG.length == 7) {
                                            makecallCRBT(strTAG[Constants.YOUTTUBE_URI], position_oerator, strTAG[Constants.SONG_TITILE], operatorName);
                                        } else {
                                            makecallCRBT(strTAG[Constants.TRACK_ID], position_oerator, strTAG[Constants.SONG_TITILE], operatorName);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        Toast.makeText(context, "SIM card Not Available", Toast.LENGTH_SHORT).show();
                    }

                }

            });

            // Play click: the song list is made transparent, the row gets the white border and the
            // pause image at once, then the player is toggled or started depending on whether this
            // row is the current song.
            ll_btn_play_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] strTag = (String[]) v.getTag();

                    HomeFragment.setViewTransparent(HomeFragment.lv_SongList, context);


                    LinearLayout layoutMain = (LinearLayout) v.getParent().getParent();
                    LinearLayout mainLayout = (LinearLayout) layoutMain.findViewById(R.id.mainLayout);
                    mainLayout.setBackgroundResource(R.drawable.set_white_border);
                    ImageView imgSongPlay = (ImageView) layoutMain.findViewById(R.id.item_thunbnailPlay);
                    imgSongPlay.setVisibility(View.GONE);
                    ImageView imgSongPause = (ImageView) layoutMain.findViewById(R.id.item_thunbnailPause);
                    imgSongPause.setVisibility(View.VISIBLE);

                    // Same song as the current one: a playing player is paused and the images flip
                    // back to play, a stopped one resumes, and with no player yet the song is
                    // started through PlaySongFromMenu.
                    if (null != Constants.strCurrentSong_URL && Constants.strCurrentSong_URL.equalsIgnoreCase(strTag[Constants.SONG_URI].toString())) {

                        if (null != GenericOnTouchListner.mediaPlayer) {
                            if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                                GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                                imgSongPlay.setVisibility(View.VISIBLE);
                                imgSongPause.setVisibility(View.GONE);
                            } else {
                                GenericOnTouchListner.playButtonClick(MainActivity.playButton);
                                imgSongPlay.setVisibility(View.GONE);
                                imgSongPause.setVisibility(View.VISIBLE);
                            }
                        } else {
                            PlaySongFromMenu(v);
                        }
                    } else {
                        // A different song is added to the shared queue only if it is not already
                        // there, so repeated taps do not duplicate queue entries.
                        if (!CommonMethods.CheckSongExistsinPlayerQueue(strTag)) {
                            Constants.player_queue.add(strTag);
                        }
                        PlaySongFromMenu(v);
                    }
                }

            });

            // Video click: needs a network connection; the setManageAudioFocus call also proves a
            // YouTube player exists, and if it throws, a toast is shown and nothing else changes.
            ll_btn_video_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Utilities.isNetworkAvailable(context)) {
                        CommonMethods.openNetworkAlert(context);
                    } else {

                        try {
                            YTOnInitializedListener.youTubePlayer.setManageAudioFocus(true);
                        } catch (Exception e) {
                            Toast.makeText(context, "Can not start video due to internal error", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Audio playback is paused before the video loads.
                        GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                        final String strData[] = (String[]) v.getTag();
                        Constants.REQ_CODE = 0;

                        LinearLayout linearlayout = (LinearLayout) v.getParent().getParent();
                        LinearLayout ll_btn_textConatai = (LinearLayout) linearlayout.findViewById(R.id.mainLayout);
                        final TextView txtSongTitle = (TextView) linearlayout.findViewById(R.id.txtPrimary_SongTitle);
                        final TextView txtSongArtist = (TextView) linearlayout.findViewById(R.id.txtSecondary_SongArtist);


                        strVideoId = strData[Constants.YOUTTUBE_URI];
                        final String VsongName = strData[Constants.SONG_TITILE];
                        final String songUrl = strData[Constants.SONG_URI];

                        // Recording the id lets getView highlight this row in the pressed colour
                        // on the next redraw.
                        Constants.strCurrentSongYoutube_URL = strData[Constants.YOUTTUBE_URI];

                        HomeFragment.setViewTransparent(HomeFragment.lv_SongList, context);

                        YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.DEFAULT;

                        YTOnInitializedListener.youTubePlayer.setPlayerStyle(style);
                        try {
                            // A failure while loading the video is only printed; the layout
                            // changes below still run.
                            YTOnInitializedListener.youTubePlayer.loadVideo(strVideoId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).setVisibility(View.GONE);

                        // The cover flow and layout changes apply only while a HomeFragment fills
                        // the content frame.
                        Fragment currentFragment = (((Activity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame));
                        if (currentFragment instanceof HomeFragment) {
                            HomeFragment.coverFlow.setVisibility(View.VISIBLE);
                            ((Activity) MainActivity.cContext).findViewById(R.id.main_holder_Coverflow).setVisibility(View.GONE);
                            ((Activity) MainActivity.cContext).findViewById(R.id.LinearLayout1).setVisibility(View.VISIBLE);

                            if (HomeFragment.lv_SongList != null) {
                                HomeFragment.lv_SongList.setPadding(0, 0, 0, 0);
                            }
                        }

                        ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);

                        // Usage logging and the stream count update run on a separate thread so
                        // their network work stays off the main thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    CommonMethods.callFlurryAgentForUserPath(context, "video", VsongName,
                                            "Video song streaming");
                                    CommonMethods.UpdateDownloadORStreamOnServer(3, VsongName, 1, context);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                        // The clicked container loses its margins, and the list gets a bottom
                        // margin from the padding_bottom_videoSection dimension to leave room for
                        // the video section.
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        marginParams.setMargins(0, 0, 0, 0);

                        int padding_bottomVideoSection = (int) context.getResources().getDimension(R.dimen.padding_bottom_videoSection);

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) HomeFragment.lv_SongList.getLayoutParams();
                        params.setMargins(0, 0, 0, padding_bottomVideoSection);

                    }

                }

                // Only fragment 0 has an effect: it replaces the content frame with a new
                // HomeFragment whose arguments carry the current position and "VideoOn" set to
                // "Yes", checks the first item of the main list, and resets handlerWait before
                // waking any thread waiting on slideShow. notify must be called while holding the
                // slideShow lock, or it throws IllegalMonitorStateException.
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                private void LaunchRespectiveFragment(int fragment, Fragment currentFragment) {
                    if (fragment == 0) {
                        FragmentTransaction ft = currentFragment.getActivity().getFragmentManager().beginTransaction();
                        HomeFragment frag = new HomeFragment();
                        ft.replace(R.id.content_frame, frag);
                        Bundle bun = new Bundle();
                        bun.putString("iPosition", "" + HomeFragment.iPosition);
                        bun.putString("VideoOn", "Yes");

                        frag.setArguments(bun);
                        MainActivity.listview.setItemChecked(0, true);
                        synchronized (HomeFragment.slideShow) {
                            HomeFragment.handlerWait = 0;
                            HomeFragment.slideShow.notify();
                        }
                        ft.commitAllowingStateLoss();
                    }
                }
            });
            ll_btn_download_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignore repeated taps within three seconds
                    if (Calendar.getInstance().getTimeInMillis() - lPreveTimeInMilis >= 3000) {
                        // Example: taps at 10000 ms and 13000 ms are accepted, but a tap at 12000
                        // ms is dropped because only 2000 ms have passed since the last accepted
                        // one.
                        lPreveTimeInMilis = Calendar.getInstance().getTimeInMillis();
                    } else
                        return;

                    if (!Utilities.isNetworkAvailable(context)) {
                        CommonMethods.openNetworkAlert(context);
                    } else {
                        String[] strData = (String[]) v.getTag();
                        // A copy of the row is kept globally, along with its URL and duration, for
                        // use outside this adapter.
                        Constants.setArr_FrtmDwnldData = Arrays.copyOf(strData, strData.length);

                        final String strSongUrl = strData[Constants.SONG_URI];
                        final String songTitleName = strData[Constants.SONG_TITILE];
                        Constants.strDownloadSong_Duration = strData[Constants.SONG_DURATION];


                        Constants.songUrlTofrtmDwnld = strSongUrl;
                        avlbl_memory = CommonMethods.FreeMemory();
                        // The download goes ahead only when CommonMethods.FreeMemory() returns
                        // more than 15; otherwise the low-space toast is shown.
                        if (avlbl_memory > 15) {
                            // A finished file sets PaymentSuccess to 5 and only shows a toast. The
                            // second check looks for a partial file named after the last URL
                            // segment, leading slash included, plus "temp": for "music/song.mp3"
                            // that is "/song.mp3temp".
                            if (CommonMethods.CheckSongFileExistInDownloadFolder(strSongUrl, songTitleName, context)) {
                                Constants.PaymentSuccess = 5;
                                Toast.makeText(context, "Song is Downloaded ", Toast.LENGTH_SHORT).show();
                            } else if (CommonMethods.CheckSongFileExistInDownloadFolder(strSongUrl, strSongUrl.substring(strSongUrl.lastIndexOf("/")) + "temp", context)) {
                                Toast.makeText(context, "Please wait Song is Downloading ", Toast.LENGTH_SHORT).show();
                            } else {
                                // The song title, wrapped in a one-element array, becomes the file
                                // name passed to the service.
                                UpdateCount(strData, new String[]{songTitleName});
                            }
                        } else {
                            Toast.makeText(context, "Sorry, there is insufficient space available on your mobile. Request to delete unwanted content or clear memory", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });

        }
        return rowView;
    }

    // Hands the file to the download service on a background thread
    private void UpdateCount(final String[] strTag, final String[] strPassedFileName) {
        // Runs on a new thread each time, so several taps can start several threads that all use
        // downloadArraylist.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int i;
                // The scan stops at the first entry equal to the title ignoring case, or at the
                // list size when none match.
                for (i = 0; i < downloadArraylist.size() && !strPassedFileName[0].equalsIgnoreCase(downloadArraylist.get(i)); i++) {

                }
                if (i != downloadArraylist.size() - 1) {
                    downloadArraylist.add(strPassedFileName[0]);
                    // The service receives the one-element name array under the "fileName" extra.
                    Intent downloadIntent = new Intent(context, DownloadServices8.class);
                    downloadIntent.putExtra("fileName", strPassedFileName);
                    context.startService(downloadIntent);
                }
            }
        });
        thread.start();
    }

    /**
     * Looks up the number to call for this track and operator; when none is found nothing else
     * happens, so the dialog stays open.
     */
    public void makecallCRBT(String trackid, int position_oerator, final String strTAG, String operatorName) {
        final String callNo = CommonMethods.getCRBTSingleDb(context, trackid, operatorName);

        if (callNo != null) {
            CallToSetCRBT(callNo, operatorName, strTAG);

        }
    }

    /**
     * Hides the row spinner, starts an ACTION_CALL intent to the number, which needs the
     * CALL_PHONE permission, closes the dialog, then logs the operator and title joined by "::".
     * The server update sends 1 when a network is available and 0 otherwise.
     */
    private void CallToSetCRBT(final String callNo, final String operator_name, final String strTAG) {

        if (callNo != null) {
            asyncLoading.setVisibility(View.GONE);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + callNo));
            context.startActivity(callIntent);
            alertDialog.dismiss();
            CommonMethods.callFlurryAgentForUserPath(context, "CRBT", operator_name + "::" + strTAG, "CRBT_CALL_INITIATED");
            if (Utilities.isNetworkAvailable(context)) {
                CommonMethods.UpdateCRBTOnServer(2, operator_name + "::" + strTAG, 1, context);
            } else {
                CommonMethods.UpdateCRBTOnServer(2, operator_name + "::" + strTAG, 0, context);
            }
        }
    }

    /**
     * Shows the row's duration, moves the player to this song's position, sets the background from
     * the IMAGE_URI2 column, and fires play for the song URI.
     */
    private void PlaySongFromMenu(View v) {

        String[] strTagdata = (String[]) v.getTag();
        duration = strTagdata[Constants.SONG_DURATION];

        TextView textview_duration = (TextView) v.getRootView().findViewById(R.id.songTotalDurationLabel);

        try {
            // The duration only has to parse as a number once ":" becomes ".": "3:45" parses and
            // is shown as "3:45", while "abc" fails and is replaced by "4.00", shown as "4:00".
            Double.parseDouble(duration.replace(":", "."));
        } catch (Exception e) {
            duration = "4.00";
        }
        textview_duration.setText(duration.replace(".", ":"));
        int iCurrentSongPostion = GenericOnTouchListner.GetCurrentSongPostion(strTagdata[Constants.SONG_URI]);
        GenericOnTouchListner.SetCurrentSong(iCurrentSongPostion);
        CommonMethods.setBackgroundImage(v, strTagdata[Constants.IMAGE_URI2], context);
        MainActivity.firePlayButtonTouch(strTagdata[Constants.SONG_URI]);
    }

    /**
     * Static helper: a thumbnail counts as cached only when a file named after the last path
     * segment of the URL is in the albumThumbnails cache folder and is larger than 1000 bytes. A
     * null URL returns false, and the folder is created when missing.
     */
    public static boolean ThubnailExists(String url, Context context) {

        String alubumfile;
        boolean bImage = false;
        if (null != url) {
            alubumfile = Constants.ApplicationCachePath + "/albumThumbnails";

            File mfile = new File(alubumfile);
            if (!mfile.exists())
                mfile.mkdirs();
            String[] temp_Url = url.split("/");
            // For "img/covers/a.jpg" the file checked is albumThumbnails/a.jpg under the
            // application cache path.
            String filename = alubumfile + "/" + url.split("/")[temp_Url.length - 1];


            File f = new File(filename);
            if (f != null && f.exists() && f.length() > 1000)
                bImage = true;
            else
                bImage = false;

        }
        return bImage;

    }

    /**
     * Returns null when there are no CRBT rows; otherwise only the first row is read, and each
     * usable column from 3 to 13 adds its operator name in column order. The local iPosition is
     * the next free slot and hides the field of the same name.
     */
    public String[] makeAlertDialog(String strSongDb[][], String[] strTAG) {
        int iPosition = 0;
        if (null != strSongDb) {
            arrOperators1 = new String[15];
            int j = 0;
            try {
                // Columns 3 to 13 of the first row map to the operators listed below
                for (int i = 0; i < 1; i++) {
                    // With 15 slots the bound is 14, so j runs from 3 to 13; a value that is null
                    // or the text "null" adds no name.
                    for (j = 3; j < arrOperators1.length - 1; j++) {
                        if (strSongDb[i][j] != null && !strSongDb[i][j].equalsIgnoreCase("null")) {
                            if (j == 3)
                                arrOperators1[iPosition] = "Airtel";
                            if (j == 4)
                                arrOperators1[iPosition] = "Vodafone";
                            if (j == 5)
                                arrOperators1[iPosition] = "IDEA";
                            if (j == 6)
                                arrOperators1[iPosition] = "Aircel";
                            if (j == 7)
                                arrOperators1[iPosition] = "Docomo";
                            if (j == 8)
                                arrOperators1[iPosition] = "Reliance";
                            if (j == 9)
                                arrOperators1[iPosition] = "BSNL";
                            if (j == 10)
                                arrOperators1[iPosition] = "MTS";
                            if (j == 11)
                                arrOperators1[iPosition] = "MTNL";
                            if (j == 12)
                                arrOperators1[iPosition] = "Uninor";
                            if (j == 13)
                                arrOperators1[iPosition] = "Videocon";
                            iPosition++;
                        }
                    }
                }
                // On an exception, such as a first row with fewer than 14 columns, this step is
                // skipped and the full 15-slot array is returned with its unfilled null slots.
                arrOperators1 = removeNull(arrOperators1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return arrOperators1;
    }

    /**
     * Keeps non-null entries in their original order: {"A", null, "B"} becomes {"A", "B"}, and an
     * all-null array becomes an empty one, which makes the caller click show nothing.
     */
    public String[] removeNull(String array[]) {
        ArrayList<String> aux = new ArrayList<>();
        for (String elem : array) {
            if (elem != null) {
                aux.add(elem);
            }
        }

        return aux.toArray(new String[aux.size()]);
    }
}
