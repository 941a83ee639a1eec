package com.banyunjuge.vlab.xiaomi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the app's client of Xiaomi's ad-tracking service (not to be had here). It builds the
 * tracking link from its inputs, on an example host, and sends nothing.
 */
public final class XiaomiTrackUtility {
    private XiaomiTrackUtility() {
    }

    public static String getTrackURL(String trackId, long timestamp, int eventCode, String schemeMessage)
            throws UnsupportedEncodingException {
        return "https://track.example.com/track?track_id=" + URLEncoder.encode(trackId, "UTF-8")
                + "&timestamp=" + URLEncoder.encode(String.valueOf(timestamp), "UTF-8")
                + "&event_code=" + URLEncoder.encode(String.valueOf(eventCode), "UTF-8")
                + "&scheme_message=" + URLEncoder.encode(schemeMessage, "UTF-8");
    }
}
