/*
 * Shows a long-duration Android toast from any Context, with one static overload taking literal
 * text and one taking a string resource id.
 */
package com.quickblox.sample.groupchatwebrtc.utils;

import android.content.Context;
import android.widget.Toast;

public class DialogUtil {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }
}
