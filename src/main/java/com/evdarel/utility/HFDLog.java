package com.evdarel.utility;

import android.util.Log;

/**
 * @brief Application logger.
 *
 * Thin wrapper over android.util.Log. Messages may be null, so they are passed through
 * String.valueOf before logging.
 */
public class HFDLog {

    private HFDLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }
}
