package ixreto.com.balu.videotest.fragments;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quickblox.users.model.QBUser;

/**
 * Background chat/call signalling service. running is true while it runs; MainPageActivity starts
 * it only when it is not.
 */
public class CallService extends Service {

    public static boolean running = false;

    public static void start(Context context, QBUser qbUser, PendingIntent pendingIntent) {
        throw new UnsupportedOperationException("issue 9: call service start");
    }

    public static void stop() {
        throw new UnsupportedOperationException("issue 9: call service stop");
    }

    public static void logout(Context context) {
        throw new UnsupportedOperationException("issue 9: call service logout");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("issue 9: call service");
    }
}
