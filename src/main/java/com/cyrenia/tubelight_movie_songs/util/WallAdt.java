/*
 * Adapts an array of cached wallpaper file names to a list whose rows each show two thumbnails.
 * getView maps row p to files 2p and 2p+1 and hands each one to showWallpaper. showWallpaper loads
 * the image from the application cache's wallpaper folder and opens it through a Wallpaper_Gallery
 * touch listener, or shows a placeholder for files that still carry a temp suffix.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenia.tubelight_movie_songs.CommonMethods;
import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.R;
import com.cyrenia.tubelight_movie_songs.Wallpaper_Gallery;

import java.util.ArrayList;

public class WallAdt extends BaseAdapter {

    private BitmapDrawable[] mDrawables;
    private LayoutInflater albumInf;
    public static ImageView imageView;
    public LinearLayout imageLL;
int i = 0, j = 0;
    private static LayoutInflater inflater = null;
    Bitmap bmp = null;
    public static int position = 0;
    /**
     * These are static, so all adapter instances share them; each getView call points them at the
     * row being bound.
     */
    private static ImageView albumart3;
    private static ImageView albumart2, albumart1;
    String strUrl;

    private String[] filepath;
    private String[] filename;
    private TextView albumTitle1, albumTitle2;
    private ArrayList<Integer> albums;

    private Context context;
    BitmapFactory.Options option = null;


    // Constructor
    public WallAdt(Context c, String[] fpath, String[] fname) {
        context = c;
        // filepath only sets the row count, while filename gives the names that are shown and
        // bounds the slots, so the two arrays are expected to have the same length.
        filepath = fpath;
        filename = fname;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // two images per row
        int value = (int) Math.ceil(filepath.length/2.0);
        // Example: five files give ceil(2.5) = 3 rows, and the last row holds one image.
        return value;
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
    public View getView(int position, View vi, ViewGroup parent) {
        View rowview = vi;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as it is, and its views are refilled below.
        if (vi == null) {
            rowview = inflater.inflate(R.layout.albumview, null, false);
        }

        imageLL = (LinearLayout) rowview.findViewById(R.id.imageLL);
        albumart1 = (ImageView) rowview.findViewById(R.id.item_thunbnail1);
        albumart2 = (ImageView) rowview.findViewById(R.id.item_thunbnail2);
        // The third thumbnail is looked up but never filled or hidden here.
        albumart3 = (ImageView) rowview.findViewById(R.id.item_thunbnail3);

        // Row 2, for example, shows files 4 and 5.
        int i = position * 2;
        showWallpaper(i, albumart1);
        showWallpaper(i + 1, albumart2);

        return rowview;

    }


    private void showWallpaper(int i, ImageView art) {
        if (i < filename.length) {
            // Only the file name is used; the path comes from the application cache path and does
            // not use filepath.
            strUrl = Constants.ApplicationCachePath + "/wallpaper/" + filename[i];
            art.setVisibility(View.VISIBLE);
            // Files still ending in a temp suffix are not shown yet: their slot shows the
            // placeholder and opens nothing.
            if (filename[i].contains(".jpgtemp") || filename[i].contains(".jpegtemp")) {
                art.setImageResource(R.mipmap.loading_logo);
                art.setOnTouchListener(null);
            } else {
                try {
                    CommonMethods.setWallpaperImagView(art, strUrl);
                    // The tag is the file index as text, for example "4", which the gallery
                    // listener can read back.
                    art.setTag(i + "");
                    art.setOnTouchListener(new Wallpaper_Gallery());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only the empty second slot of the last row is hidden; the row and its first image
            // stay.
            art.setVisibility(View.INVISIBLE);
        }
    }

}
