package com.cyrenia.tubelight_movie_songs;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrenia.tubelight_movie_songs.util.Utilities;
import com.cyrenia.tubelight_movie_songs.util.WallAdt;
import com.cyrenia.tubelight_movie_songs.util.WallpaperAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallpaper screen: the catalogue's wallpapers with WallpaperAdapter when online, the cached
 * ones with WallAdt when offline. It is also the touch listener of each cached image (WallAdt makes
 * a new instance per image, so onTouch uses only static state): a touched image becomes the phone's
 * wallpaper.
 */
public class Wallpaper_Gallery extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static because onTouch runs on the instances WallAdt creates, which have no context of their
     * own. Cleared in onDestroy.
     */
    public static Context mContext;
    // The cached files handed to WallAdt; a cached image's tag is its index in these arrays.
    private static String[] wallpaperPaths = new String[0];
    private static String[] wallpaperNames = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_wallpaper);
        // A null base URL means Constants has not been initialised yet in this process.
        if (Constants.strBaseUrl1 == null) {
            Constants.init(this);
        }
        RecyclerView wallpaperRecycler = (RecyclerView) findViewById(R.id.wallpaperRecycler);
        ListView wallpaperList = (ListView) findViewById(R.id.wallpaperList);

        // Online shows the catalogue grid and offline shows the cached list; only one of the two
        // views is ever visible.
        if (Utilities.isNetworkAvailable(this)) {
            wallpaperList.setVisibility(View.GONE);
            wallpaperRecycler.setVisibility(View.VISIBLE);
            JSONArray wallpapers = null;
            String data = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("AllData", null);
            if (data != null) {
                try {
                    wallpapers = new JSONObject(data).getJSONArray("wallpaper");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A missing catalogue, a parse error, a missing "wallpaper" key and an empty array all
            // end in the same toast and an empty screen.
            if (wallpapers == null || wallpapers.length() == 0) {
                Toast.makeText(this, "No wallpapers available", Toast.LENGTH_SHORT).show();
                return;
            }
            // Two columns.
            wallpaperRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            wallpaperRecycler.setAdapter(new WallpaperAdapter(this, wallpapers));
        } else {
            wallpaperRecycler.setVisibility(View.GONE);
            wallpaperList.setVisibility(View.VISIBLE);
            loadCachedWallpapers();
            if (wallpaperNames.length == 0) {
                Toast.makeText(this, "No wallpapers available", Toast.LENGTH_SHORT).show();
                return;
            }
            wallpaperList.setAdapter(new WallAdt(this, wallpaperPaths, wallpaperNames));
        }
    }

    /**
     * Fills the static arrays with the completed files of the wallpaper cache folder, sorted by
     * name; files still ending in "temp" are being written and are left out.
     */
    private static void loadCachedWallpapers() {
        File dir = new File(Constants.ApplicationCachePath + "/wallpaper/");
        String[] files = dir.list();
        ArrayList<String> names = new ArrayList<String>();
        if (files != null) {
            for (String name : files) {
                // Partly written files are skipped so that no index points at an incomplete image.
                if (!name.endsWith("temp")) {
                    names.add(name);
                }
            }
        }
        // dir.list() gives no fixed order. Sorting keeps the indexes, and so the tags, the same
        // from one load to the next.
        Collections.sort(names);
        wallpaperNames = names.toArray(new String[names.size()]);
        // Parallel to wallpaperNames: the same index gives the full path.
        wallpaperPaths = new String[wallpaperNames.length];
        for (int i = 0; i < wallpaperNames.length; i++) {
            wallpaperPaths[i] = Constants.ApplicationCachePath + "/wallpaper/" + wallpaperNames[i];
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The tag's text must be an index into the static arrays that the last
            // loadCachedWallpapers call filled.
            int index = Integer.parseInt(v.getTag().toString());
            try {
                // A failure to set the wallpaper is only logged, and no toast is shown.
                WallpaperManager.getInstance(mContext).setBitmap(BitmapFactory.decodeFile(wallpaperPaths[index]));
                Toast.makeText(mContext, "Wallpaper set", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every touch action is consumed, not only ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
