package com.lantarel.global;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a filter image into the internal FILTER directory. Params: the image's URL, a file
 * name, and "port" or "land"; the file is saved as PORT_name or LAND_name, the names that
 * PreviewVideo lists for each orientation.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = DownloadImageTask.class.getSimpleName();
    private final Context context;

    public DownloadImageTask(Context context) {
        // Only the application context is kept, so a closed screen is not held while the download
        // runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Any third value other than "land", null included, gives the portrait prefix. Fewer than
        // three params throws.
        String prefix = "land".equals(params[2]) ? "LAND_" : "PORT_";
        File file = new File(Utils.SaveInternalFile(context, "FILTER", prefix + params[1]));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // On a status other than 200 nothing is written, and a file saved earlier under this
            // name stays.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + params[0]);
                connection.disconnect();
                return null;
            }
            try {
                Utils.writeFile(connection.getInputStream(), file);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "Download of " + params[0] + " failed", e);
            // Removes a half-written image so it is not listed. An earlier copy under this name is
            // removed too.
            file.delete();
        }
        return null;
    }
}
