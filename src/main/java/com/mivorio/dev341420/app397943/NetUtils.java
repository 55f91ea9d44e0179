/*
 * Network helpers. resolveUrl turns a possibly relative link into an absolute URL against a base,
 * isOnFastNetwork asks the ConnectivityManager whether a connected, non-roaming Wi-Fi or Ethernet
 * link is active, and isUrlReachable probes a URL with a HEAD request. The checked exceptions they
 * catch are printed and turned into "" or false instead of being thrown.
 */
package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

public final class NetUtils {
    public static String resolveUrl(String url, String baseURL) {
        if (url == null) {
            return "";
        }
        // Links starting with http:, https: or rtsp: in any case are already absolute and come
        // back unchanged; the length checks guard the substring calls, so a 4-char input like
        // "http" skips that test.
        if ((url.length() > 4 && "http:".equalsIgnoreCase(url.substring(0, 5))) || ((url.length() > 5 && "https:".equalsIgnoreCase(url.substring(0, 6))) || (url.length() > 4 && "rtsp:".equalsIgnoreCase(url.substring(0, 5))))) {
            return url;
        }
        URI uri = null;
        try {
            uri = new URI(baseURL).resolve(new URI(url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri != null) {
            url = uri.toString();
            // A result that URLUtil does not accept as a valid URL, like a parse failure, yields
            // "".
            if (!URLUtil.isValidUrl(url)) {
                url = "";
            }
        } else {
            url = "";
        }
        return url;
    }

    public static boolean isOnFastNetwork(Context context) {
        boolean fastNetwork;
        boolean connected = false;
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // No active network, a roaming one, or any type other than Ethernet or Wi-Fi rules the
        // link out before connectivity is even checked.
        if (activeNetworkInfo == null || activeNetworkInfo.isRoaming() || (activeNetworkInfo.getType() != ConnectivityManager.TYPE_ETHERNET && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
            fastNetwork = false;
        } else {
            fastNetwork = true;
        }
        // Only reports true for a non-roaming Wi-Fi/Ethernet connection
        if (fastNetwork) {
            // The active network is looked up again; if it is gone by now the result is treated as
            // not connected.
            NetworkInfo currentInfo = getActiveNetworkInfo(context);
            if (currentInfo != null) {
                connected = currentInfo.isConnected();
            } else {
                connected = false;
            }
        }
        return connected;
    }

    public static boolean isUrlReachable(String url) {
        boolean reachable = false;
        if (url != null && url.length() > 0) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URI(url).toURL().openConnection();
                try {
                    httpURLConnection.setRequestMethod("HEAD");
                    // Only HTTP 200 counts as reachable; any other status code gives false.
                    reachable = httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } finally {
                    // Runs whether or not getResponseCode throws, so the connection is closed on
                    // the error paths too.
                    httpURLConnection.disconnect();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reachable;
    }

    /**
     * Null when no network is active; both callers check for that.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
