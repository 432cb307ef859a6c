/*
 * Shows a JSON array of wallpapers in a RecyclerView, loading each thumbnail with Picasso, and
 * downloads the full image when a row's button is tapped. The row's JSONObject is stored in the
 * button's tag; onClick builds the static downloadUrl from it and calls DownloadImages.
 * DownloadImages shows a horizontal progress dialog and streams the image on a worker thread into
 * a "dwnld" file under the app folder in external storage. When the download completes, the file
 * is renamed to its .jpg name and recorded through CommonMethods.saveMediaEntry. A Handler created
 * on the calling thread receives the outcome, shows a toast on failure and closes the dialog two
 * seconds later. Context, the dialog and the download names are static, so every instance shares
 * them.
 */
package com.cyrenia.tubelight_movie_songs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrenia.tubelight_movie_songs.CommonMethods;
import com.cyrenia.tubelight_movie_songs.Constants;
import com.cyrenia.tubelight_movie_songs.R;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    CardView imagecard;
    /**
     * These static fields hold the state of the current download, so a new download overwrites the
     * values left by the previous one.
     */
    static InputStream localInputStream;
    public static ProgressDialog progressDialog;
    ImageButton download_wallpaper;
    public static int ERROR_MESSEGE = 1;
    static int downloadedSize = 0;
    public static String destinationDirName;
    public static String downloadUrl, imgName, strUrl;
    OkHttpDownloader downloader;
    String url;
    ImageView wallpaperImage;
    JSONArray data;
    public static Context context;
    private LayoutInflater inflater;

    /**
     * The context goes into a static field, so the most recently built adapter sets it for every
     * instance and for the download code.
     */
    public WallpaperAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public WallpaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each holder's constructor also points the adapter's imagecard, wallpaperImage and
        // download_wallpaper fields at the new row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_adapter, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject jsonObject = null;
        // The adapter's view fields are pointed at the bound holder's views, which a rebound row
        // keeps from its first binding.
        wallpaperImage = (ImageView) holder.itemView.findViewById(R.id.wallpaper_image);
        download_wallpaper = (ImageButton) holder.itemView.findViewById(R.id.download_wallpaper);
        try {
            jsonObject = data.getJSONObject(position);
            // Storing the whole JSONObject on the button lets onClick rebuild the download URL
            // without knowing the position.
            download_wallpaper.setTag(jsonObject);
            url = jsonObject.getString("imageuri2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (position < data.length()) {
            // Example: "/var/www/content/wallpaper/singleapp/tubelight/thumbnail/a.jpg" becomes
            // "thumbnail/a.jpg" and is then appended to Constants.wallpaperUrl, so the list shows
            // the thumbnail.
            url = url.replace("/var/www/content/wallpaper/singleapp/tubelight/", "");
            url = Constants.wallpaperUrl + url;

            Picasso.with(context).load(url).placeholder(R.mipmap.loading_logo).into(wallpaperImage);

        }
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public class MyViewHolder extends ViewHolder implements View.OnClickListener {

        public MyViewHolder(View itemView) {
            super(itemView);

            imagecard = (CardView) itemView.findViewById(R.id.cardViewImage);
            wallpaperImage = (ImageView) itemView.findViewById(R.id.wallpaper_image);
            download_wallpaper = (ImageButton) itemView.findViewById(R.id.download_wallpaper);
            download_wallpaper.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            JSONObject jsonObject;
            switch (v.getId()) {
                case R.id.download_wallpaper:
                    jsonObject = (JSONObject) v.getTag();
                    try {
                        downloadUrl = jsonObject.getString("imageuri2");
                        // This prefix also strips "thumbnail/", so the same example becomes
                        // "a.jpg" and the download fetches the full image instead of the
                        // thumbnail.
                        downloadUrl = downloadUrl.replace("/var/www/content/wallpaper/singleapp/tubelight/thumbnail/", "");
                        downloadUrl = Constants.wallpaperUrl + downloadUrl;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Without a network only a toast is shown and no dialog or thread is started.
                    if (Utilities.isNetworkAvailable(context)) {
                        DownloadImages(downloadUrl);
                    } else {
                        Toast.makeText(context, "Network is not available. Cannot Download.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    private void WaitToCloseProgDia() {
        // The Handler belongs to the thread that calls this method, here the handler's thread, and
        // the dialog closes two seconds after the result arrives.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

        }, 2000);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Must run on a thread with a Looper, because both the ProgressDialog and the inner Handler
     * are created here.
     */
    public void DownloadImages(final String imageUrl) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading image...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        // downloadedSize is static, so it is reset here; otherwise the percentage would continue
        // from the last download.
        downloadedSize = 0;

        // Cancel only dismisses the dialog, and the worker loop notices this through isShowing and
        // stops.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        progressDialog.show();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Failure messages carry ERROR_MESSEGE in arg1 and produce a toast, while the
                // success message has arg1 0; both kinds of message close the dialog.
                if (msg.arg1 == ERROR_MESSEGE)
                    Toast.makeText(context, "Download failed. Please try again.", Toast.LENGTH_LONG).show();
                WaitToCloseProgDia();
            }
        };
        Thread downloadThread = new Thread(new Runnable() {
            // This is set when the user cancels; it skips the rename and the success message and
            // deletes the partial file.
            private boolean isProcessbreak;

            @Override
            public void run() {
                destinationDirName = Environment.getExternalStorageDirectory() + "/" + Constants.appName;
                File dir = new File(destinationDirName);
                if (!dir.exists()) {
                    if (!dir.mkdirs())
                        Log.d("DSAI", "failed to create Tubelight Movie Songs  directory" + destinationDirName);
                }
                strUrl = imageUrl;
                // The raw URL is published as Constants.DownloadTitle before it is turned into a
                // file name.
                Constants.DownloadTitle = strUrl;
                try {
                    imgName = URLEncoder.encode(strUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // URLEncoder turns spaces into "+", which are replaced with "%20" here.
                imgName = imgName.replace("+", "%20");
                strUrl = strUrl.replace(strUrl, imgName);

                strUrl = strUrl.substring(strUrl.indexOf("/") + 1, strUrl.indexOf(".jpg") + 4);
                String destinationFile = destinationDirName + "/" + strUrl + "dwnld";

                // The image is written under the "dwnld" name and renamed once it is complete.
                File target = new File(destinationFile);
                strUrl = Constants.strBaseUrl1 + "singleapp/tubelight/" + strUrl;
                HttpURLConnection localConn = null;
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    // This reads the static downloadUrl set in onClick, which is the same value as
                    // imageUrl.
                    URL url = new URL(downloadUrl);
                    localConn = (HttpURLConnection) url.openConnection();
                    localConn.connect();
                    localConn.getResponseCode();
                    localInputStream = localConn.getInputStream();

                    // totalSize is the Content-Length header, used below both as the stop
                    // condition and as the percentage divisor.
                    int totalSize = localConn.getContentLength();
                    bis = new BufferedInputStream(localInputStream);
                    byte[] buffer = new byte[50000];
                    int iNoOfByteRead;
                    int iOffset = 0;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(target));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Message msg = new Message();
                        msg.arg1 = ERROR_MESSEGE;
                        handler.sendMessage(msg);
                        return;
                    }
                    // Writes use offset 0 and the count actually read, so a short read writes only
                    // the bytes that were received.
                    while ((iNoOfByteRead = bis.read(buffer)) != -1) {
                        // The loop also stops once the file on disk has reached the reported size.
                        if (target.length() != totalSize) {
                            if (progressDialog.isShowing()) {
                                bos.write(buffer, iOffset, iNoOfByteRead);
                                downloadedSize += iNoOfByteRead;
                                // Example: with totalSize 200000, 50000 bytes so far gives
                                // (50000*100)/200000 = 25 percent.
                                progressDialog.setProgress((downloadedSize * 100) / totalSize);

                            } else {
                                // dialog was cancelled by the user
                                isProcessbreak = true;
                                break;
                            }
                        } else {
                            break;
                        }

                    }
                    // The streams are closed before the rename, so everything buffered is written
                    // to the dwnld file first.
                    bos.close();
                    bis.close();
                    localInputStream.close();
                    localConn.disconnect();
                    if (!isProcessbreak) {
                        File f = new File(destinationFile);
                        // Example: ".../a.jpgdwnld" becomes ".../a.jpg".
                        String strFileName = destinationFile.replace("jpgdwnld", "jpg");
                        File f1 = new File(strFileName);
                        File f2 = new File(strFileName + "swp");
                        // If a file with that name already exists, it is moved to a "swp" name,
                        // the download is moved into place and recorded, and then the "swp" file
                        // is renamed back to the .jpg name.
                        if (f1.exists()) {
                            f1.renameTo(f2);
                            f.renameTo(f1);
                            CommonMethods.saveMediaEntry(strFileName, "Tubelight Movie Songs ", "Tubelight Movie Songs ", "Non", Calendar.getInstance().getTimeInMillis(), context);
                            f2.renameTo(f1);
                        } else {
                            f.renameTo(f1);
                            CommonMethods.saveMediaEntry(strFileName, "Tubelight Movie Songs ", "Tubelight Movie Songs ", "Non", Calendar.getInstance().getTimeInMillis(), context);
                        }
                    } else {
                        // A cancelled download leaves no file behind, and no message is sent, so
                        // the dialog that the user already dismissed is not touched again.
                        new File(destinationFile).delete();
                    }
                    if (!isProcessbreak) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception ex) {
                    // On any failure the dialog is dismissed at once, and the error message then
                    // schedules WaitToCloseProgDia as well.
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    // The partial file is removed and the user told that the download failed.
                    new File(destinationFile).delete();
                    Message msg = new Message();
                    msg.arg1 = ERROR_MESSEGE;
                    handler.sendMessage(msg);
                } finally {
                    try {
                        if (bos != null)
                            bos.close();
                        if (bis != null)
                            bis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (localConn != null)
                        localConn.disconnect();
                }

            }
        });
        downloadThread.start();


    }


}
