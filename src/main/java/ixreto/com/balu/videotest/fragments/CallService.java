package ixreto.com.balu.videotest.fragments;

import android.app.Activity;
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
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacksImpl;

import ixreto.com.balu.videotest.CallActivity;

/**
 * Background chat/call signalling service. start hands it the member's QuickBlox user, which it
 * signs in (by login, or by id when the user has none) and keeps; the user then takes calls: an
 * incoming one opens CallActivity. running is true while it runs with a signed-in user;
 * MainPageActivity starts it only when it is not.
 */
public class CallService extends Service {

    public static boolean running = false;

    private static final String EXTRA_ID = "qb_id";
    private static final String EXTRA_LOGIN = "qb_login";
    private static final String EXTRA_PASSWORD = "qb_password";
    private static final String EXTRA_FULL_NAME = "qb_full_name";
    private static final String EXTRA_EXTERNAL_ID = "qb_external_id";
    private static final String EXTRA_PENDING_INTENT = "pending_intent";

    private QBUser user = null;

    /**
     * The pending result is where the caller expects the sign-in's outcome (RESULT_OK once signed in,
     * RESULT_CANCELED when refused); no caller reads it.
     */
    public static void start(Context context, QBUser qbUser, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallService.class);
        if (qbUser.getId() != null)
            intent.putExtra(EXTRA_ID, qbUser.getId().intValue());
        intent.putExtra(EXTRA_LOGIN, qbUser.getLogin());
        intent.putExtra(EXTRA_PASSWORD, qbUser.getPassword());
        intent.putExtra(EXTRA_FULL_NAME, qbUser.getFullName());
        intent.putExtra(EXTRA_EXTERNAL_ID, qbUser.getExternalId());
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final QBUser qbUser = new QBUser(intent.getStringExtra(EXTRA_LOGIN), intent.getStringExtra(EXTRA_PASSWORD));
        if (intent.hasExtra(EXTRA_ID))
            qbUser.setId(intent.getIntExtra(EXTRA_ID, 0));
        qbUser.setFullName(intent.getStringExtra(EXTRA_FULL_NAME));
        qbUser.setExternalId(intent.getStringExtra(EXTRA_EXTERNAL_ID));
        final PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        QBUsers.signIn(qbUser).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser signedIn, Bundle bundle) {
                user = signedIn;
                running = true;
                QBRTCClient client = QBRTCClient.getInstance(CallService.this);
                client.addSessionCallbacksListener(incomingCalls);
                client.prepareToProcessCalls();
                report(pendingIntent, Activity.RESULT_OK);
            }

            @Override
            public void onError(QBResponseException e) {
                report(pendingIntent, Activity.RESULT_CANCELED);
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private final QBRTCClientSessionCallbacksImpl incomingCalls = new QBRTCClientSessionCallbacksImpl() {
        @Override
        public void onReceiveNewSession(QBRTCSession session) {
            Intent call = new Intent(CallService.this, CallActivity.class);
            call.putExtra(CallActivity.EXTRA_SESSION_ID, session.getSessionID());
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(call);
        }
    };

    // createPendingResult may give none (under Robolectric it does); then there is no one to tell.
    private void report(PendingIntent pendingIntent, int resultCode) {
        if (pendingIntent == null)
            return;
        try {
            pendingIntent.send(this, resultCode, null);
        } catch (PendingIntent.CanceledException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        QBRTCClient.getInstance(this).destroy();
    }

    // the service made last, for stop(), which has no context
    private static CallService service = null;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }

    /**
     * Ends the service while it runs.
     */
    public static void stop() {
        if (running && service != null)
            service.stopSelf();
    }

    /**
     * Ends the service and signs its user out of QuickBlox.
     */
    public static void logout(Context context) {
        context.stopService(new Intent(context, CallService.class));
        QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
            }

            @Override
            public void onError(QBResponseException e) {
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
