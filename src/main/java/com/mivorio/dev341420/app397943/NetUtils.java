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
    public static String resolveUrl(String str, String baseURL) {
        if (str == null) {
            return "";
        }
        if ((str.length() > 4 && "http:".equalsIgnoreCase(str.substring(0, 5))) || ((str.length() > 5 && "https:".equalsIgnoreCase(str.substring(0, 6))) || (str.length() > 4 && "rtsp:".equalsIgnoreCase(str.substring(0, 5))))) {
            return str;
        }
        URI uri = null;
        try {
            uri = new URI(baseURL).resolve(new URI(str));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Unparseable input or a result URLUtil rejects yields "", never null.
        if (uri != null) {
            str = uri.toString();
            if (!URLUtil.isValidUrl(str)) {
                str = "";
            }
        } else {
            str = "";
        }
        return str;
    }

    public static boolean isOnFastNetwork(Context context) {
        boolean z;
        boolean z2 = false;
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo2(context);
        // Types 1 and 9 count only when not roaming.
        if (activeNetworkInfo == null || activeNetworkInfo.isRoaming() || (activeNetworkInfo.getType() != 9 && activeNetworkInfo.getType() != 1)) {
            z = false;
        } else {
            z = true;
        }
        // Only reports true for a non-roaming Wi-Fi/Ethernet connection
        if (z) {
            // The network is queried a second time, so the result reflects the state at this
            // moment.
            NetworkInfo currentInfo = getActiveNetworkInfo2(context);
            if (currentInfo != null) {
                z2 = currentInfo.isConnected();
            } else {
                z2 = false;
            }
        }
        return z2;
    }

    public static boolean isUrlReachable(String str) {
        boolean z = false;
        if (str != null && str.length() > 0) {
            try {
                // Sends a HEAD request, so no body is downloaded; only a 200 counts as reachable.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URI(str).toURL().openConnection();
                try {
                    httpURLConnection.setRequestMethod("HEAD");
                    z = httpURLConnection.getResponseCode() == 200;
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return z;
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        // Can return null when no network is active; callers check for it.
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }
}
