package com.quickblox.sample.groupchatwebrtc.utils;

import android.content.Context;

/**
 * Two overloads: the message as text or as an int id.
 */
public class DialogUtil {
    public static void showToast(Context context, String message) {
    }

    public static void showToast(Context context, int messageId) {
    }
}
