package ixreto.com.balu.videotest.fragments;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

/**
 * Background chat/call signalling service. start hands it the member's QuickBlox user, which it
 * signs in (by login, or by id when the user has none) and keeps. running is true while it runs
 * with a signed-in user; MainPageActivity starts it only when it is not.
 */
public class CallService extends Service {

    public static boolean running = false;

    private static final String EXTRA_ID = "qb_id";
    private static final String EXTRA_LOGIN = "qb_login";
    private static final String EXTRA_PASSWORD = "qb_password";
    private static final String EXTRA_FULL_NAME = "qb_full_name";
    private static final String EXTRA_EXTERNAL_ID = "qb_external_id";

    private QBUser user = null;

    /**
     * The pending result is where the caller expects the sign-in's outcome; no caller reads it.
     */
    public static void start(Context context, QBUser qbUser, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallService.class);
        if (qbUser.getId() != null)
            intent.putExtra(EXTRA_ID, qbUser.getId().intValue());
        intent.putExtra(EXTRA_LOGIN, qbUser.getLogin());
        intent.putExtra(EXTRA_PASSWORD, qbUser.getPassword());
        intent.putExtra(EXTRA_FULL_NAME, qbUser.getFullName());
        intent.putExtra(EXTRA_EXTERNAL_ID, qbUser.getExternalId());
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final QBUser qbUser = new QBUser(intent.getStringExtra(EXTRA_LOGIN), intent.getStringExtra(EXTRA_PASSWORD));
        if (intent.hasExtra(EXTRA_ID))
            qbUser.setId(intent.getIntExtra(EXTRA_ID, 0));
        qbUser.setFullName(intent.getStringExtra(EXTRA_FULL_NAME));
        qbUser.setExternalId(intent.getStringExtra(EXTRA_EXTERNAL_ID));
        QBUsers.signIn(qbUser).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser signedIn, Bundle bundle) {
                user = signedIn;
                running = true;
            }

            @Override
            public void onError(QBResponseException e) {
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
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
