package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a live stream's status page (/7.html on the stream's server) in the background and passes a
 * StreamInfo to the listener on the UI thread unless cancelled; StreamInfo.empty() when it can't.
 */
public final class RemoteInfoTask extends AsyncTask<String, Void, StreamInfo> implements TrackInfoTask {
    private StreamInfoListener2 listener;

    public RemoteInfoTask(StreamInfoListener2 listener) {
        this.listener = listener;
    }

    // The page body is "current,status,peak,max,unique,bitrate,song title"; the title may hold commas.
    private static StreamInfo readStatus(String streamUrl) {
        HttpURLConnection connection = null;
        try {
            // An absolute path keeps the stream URL's scheme, host and port but drops its path and
            // query.
            connection = (HttpURLConnection) new URL(new URL(streamUrl), "/7.html").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The server sends the audio stream instead of the page to agents that are not browsers.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                page.write(buffer, 0, n);
            }
            in.close();
            // Tags are stripped before splitting. The limit of 7 leaves commas inside the title,
            // so "1,1,5,100,3,128,A, B" gives the title "A, B".
            String[] values = page.toString("ISO-8859-1").replaceAll("<[^>]*>", "").trim().split(",", 7);
            return new StreamInfo(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
                    Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()), Integer.parseInt(values[4].trim()),
                    Integer.parseInt(values[5].trim()), values[6].trim());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // Not a status page: fewer than seven values, or a count that is not a number.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Every failure ends here, so readStatus never returns null.
        return StreamInfo.empty();
    }

    @Override
    protected StreamInfo doInBackground(String... urls) {
        // Only the first URL is read.
        return readStatus(urls[0]);
    }

    @Override
    protected void onPostExecute(StreamInfo info) {
        // If the task is cancelled after the read, the result is dropped.
        if (!isCancelled() && listener != null) {
            listener.onStreamInfoReceived(info);
        }
    }

    @Override
    protected void onCancelled() {
        // Drops the listener so that a cancelled task no longer refers to it.
        listener = null;
    }
}
