package ixreto.com.balu.Push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import ixreto.com.balu.Activities.CallsLogAndHistory;
import ixreto.com.balu.Activities.InboxActivity;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.MessagesActivity;
import ixreto.com.balu.Activities.SplashScreen;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.videotest.CallActivity;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.List;

import needle.Needle;

public class GCMPushReceiverService extends GcmListenerService {
    Context context = null;
    MyApplicationClass appState = null;
    Sqlite_DataBase Database_ref = null;
    boolean splashToChat = false;
    String user_id = "";
    boolean GoToChat = false;
    boolean GoToMAIN = false;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Reassigned on every message. setBadge and sendNotification, including calls posted from
        // the background thread, use this field.
        context = this;
        Log.e("hello", "heeelloo Pushy");
        appState = ((MyApplicationClass) getApplicationContext());
        // The application's shared database is reused when present. Otherwise one is opened with
        // the name and version from resources. This runs outside any try, so a non-numeric version
        // string throws out of onMessageReceived.
        if (appState.getSqlite_dataBase() != null) {
            Database_ref = appState.getSqlite_dataBase();
        } else {
            Database_ref = new Sqlite_DataBase(context, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));

        }
        // Stays true unless the whole try block below completes. Any exception there, such as a
        // missing "type" key making type.equals throw, sends the message to the second parser
        // further down.
        boolean pushFromQuickBlocx = true;

        try {
            String text = data.getString("message");
            String type = data.getString("type");

            // Both branches do the same badge update: stored "notification" goes up by one, and
            // the launcher badge shows chat plus the new notification count. For example, stored
            // "2" and "3" give "3" saved and a badge of 6.
            if (type.equals("special_offers")) {
                int now_badge_notif = 0, now_badge_chat = 0, now_badge = 0;
                Context my_app = null;
                my_app = getApplicationContext().createPackageContext("ixreto.com.balu", Context.CONTEXT_IGNORE_SECURITY);
                SharedPreferences appBadges = my_app.getSharedPreferences("badges_chat", MODE_PRIVATE);
                try {
                    String notification = appBadges.getString("notification", "0");
                    String chat = appBadges.getString("chat", "0");
                    // A parse failure leaves the counters at whatever was parsed before the throw.
                    // If "notification" parses and "chat" does not, chat counts as 0.
                    now_badge_notif = Integer.parseInt(notification);
                    now_badge_chat = Integer.parseInt(chat);
                } catch (Exception e) {
                }
                now_badge = now_badge_notif + 1;
                SharedPreferences badges = getSharedPreferences("badges_chat", MODE_PRIVATE);
                SharedPreferences.Editor ed = badges.edit();
                ed.putString("notification", now_badge + "");
                ed.commit();
                int Total = now_badge_chat + now_badge;
                setBadge(context, Total);
            } else {
                int now_badge_notif = 0, now_badge_chat = 0, now_badge = 0;
                Context my_app = null;
                my_app = getApplicationContext().createPackageContext("ixreto.com.balu", Context.CONTEXT_IGNORE_SECURITY);
                SharedPreferences appBadges = my_app.getSharedPreferences("badges_chat", MODE_PRIVATE);
                try {
                    String notification = appBadges.getString("notification", "0");
                    String chat = appBadges.getString("chat", "0");
                    now_badge_notif = Integer.parseInt(notification);
                    now_badge_chat = Integer.parseInt(chat);
                } catch (Exception e) {
                }
                now_badge = now_badge_notif + 1;
                SharedPreferences badges = getSharedPreferences("badges_chat", MODE_PRIVATE);
                SharedPreferences.Editor ed = badges.edit();
                ed.putString("notification", now_badge + "");
                ed.commit();
                int Total = now_badge_chat + now_badge;
                setBadge(context, Total);
            }
            // A notification is shown only while getLogOut() is null and isPushOrNot() is false.
            if (Database_ref.getLogOut() == null && !appState.isPushOrNot()) {
                boolean goToNotifcation = false;
                // When an activity is current and no call screen is up, tapping the notification
                // opens CallsLogAndHistory instead of the splash screen.
                if (!CallActivity.iAmOnCallActivity && appState.getCurrentActivity() != null) {
                    goToNotifcation = true;
                }
                // Messages made only of digits get no notification, but the badge counters above
                // have already been incremented.
                if (!text.matches("[0-9]+")) {
                    sendNotification(text, false, goToNotifcation);
                }
            }

            // Reached only if nothing above threw, so a message counts as handled here only when
            // every step of this path succeeded.
            pushFromQuickBlocx = false;

        } catch (Exception e) {
        }
        // Each branch updates the notification badge of the screen getWhereAmI() reports: 0 is
        // MainPageActivity, 1 is InboxActivity, 2 is CallsLogAndHistory. Views are changed on the
        // UI thread of the current activity. A null current activity throws and is swallowed by
        // the catch.
        if (!pushFromQuickBlocx) {
            Log.e("BenPush", "entered BenPush");
            SharedPreferences badges = getSharedPreferences("badges_chat", MODE_PRIVATE);
            SharedPreferences.Editor ed = badges.edit();
            try {
                if (appState.getWhereAmI() == 0) {
                    // The null check on the static layout tells whether that screen has inflated
                    // its badge views.
                    if (MainPageActivity.badge_layout_notif != null) {
                        appState.getCurrentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                int Total = MainPageActivity.notifactionBadge + 1;
                                MainPageActivity.notifactionBadge++;
                                MainPageActivity.badge_text_notif.setText(Total + "");
                                MainPageActivity.badge_layout_notif.setVisibility(View.VISIBLE);
                                MainPageActivity.badge_text_notif.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else if (appState.getWhereAmI() == 2) {
                    if (CallsLogAndHistory.badge_layout_notif != null) {
                        appState.getCurrentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                MainPageActivity.notifactionBadge++;
                                int Total = MainPageActivity.notifactionBadge;
                                CallsLogAndHistory.badge_text_notif.setText(Total + "");
                                CallsLogAndHistory.badge_layout_notif.setVisibility(View.VISIBLE);
                                CallsLogAndHistory.badge_text_notif.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else if (appState.getWhereAmI() == 1) {
                    if (InboxActivity.badge_layout_notif != null) {
                        appState.getCurrentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                MainPageActivity.notifactionBadge++;
                                int Total = MainPageActivity.notifactionBadge;
                                InboxActivity.badge_text_notif.setText(Total + "");
                                InboxActivity.badge_layout_notif.setVisibility(View.VISIBLE);
                                InboxActivity.badge_text_notif.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }


        }
        if (pushFromQuickBlocx) {
            Log.e("QBPush", "entered QBPush");
            String messegeData = "";
            // Guards against a missing "message" key before toString is called.
            if (data.getString("message") != null) {
                messegeData = data.getString("message").toString();
            }

            // Newlines are removed so the fixed-offset index arithmetic in the fallback parser
            // runs on a single flat string.
            messegeData = messegeData.replaceAll("\n", "");
            String message = "";
            String type = "";

            try {
                Log.e("dataJson", data.toString());

                message = data.getString("android");
                type = data.getString("info");
                user_id = data.getString("user_id");

                Log.e("nora", "user_id: " + user_id);
                if (message != null && type != null) {
                    // strip the key prefix and the closing character from each raw value
                    message = message.substring(7, message.length() - 1);
                    type = type.substring(6, type.length() - 1);
                    user_id = user_id.substring(12, user_id.length() - 1);
                } else {
                    // This fallback runs when "android" or "info" is absent as a key and digs the
                    // values out of the raw message text. If a searched token is missing, indexOf
                    // returns -1 and substring throws. The catch below then clears user_id, and
                    // message keeps its last assigned value.
                    String messageIPHONE = messegeData.substring(messegeData.indexOf("android"), messegeData.length() - 1);
                    String messageIPHONEAlert = messageIPHONE.substring(messageIPHONE.indexOf("alert"), messageIPHONE.length() - 1);
                    String messageIPHONEAlertX = messageIPHONEAlert.substring(9, messageIPHONEAlert.indexOf("},"));
                    String stringIphoneMSG = messageIPHONEAlertX.substring(1, messageIPHONEAlertX.length() - 5);


                    String typeIPHONE = messegeData.substring(messegeData.indexOf("info"), messegeData.length() - 1);
                    String typeIPHONEAlert = typeIPHONE.substring(typeIPHONE.indexOf("type"), typeIPHONE.length() - 1);
                    String typeIPHONEAlertX = typeIPHONEAlert.substring(7, typeIPHONEAlert.indexOf("}"));
                    typeIPHONEAlertX = typeIPHONEAlertX.replaceAll(" ", "");
                    String stringIphonetype = typeIPHONEAlertX.substring(1, typeIPHONEAlertX.length() - 1);

                    message = stringIphoneMSG;
                    type = stringIphonetype;

                    String userIPHONE = messegeData.substring(messegeData.indexOf("user_id"), messegeData.length() - 1);
                    String userIPHONEAlert = userIPHONE.substring(userIPHONE.indexOf("user_id"), userIPHONE.length() - 1);
                    String userIPHONEAlertX = userIPHONEAlert.substring(12, userIPHONEAlert.length() - 3);

                    user_id = userIPHONEAlertX;
                }
            } catch (Exception e) {
                Log.e("dataParsing", "failed: " + e.getLocalizedMessage());
                // Cleared so a failed parse never routes a tap with a partly cut user id.
                user_id = "";
            }

            Log.e("message", "message: " + message + "");
            // Only a message extracted successfully reaches badges and notifications.
            if (message != null) {
                Log.e("type", "push Type : " + type);
                int now_badge_notif = 0, now_badge_chat = 0, now_badge = 0;
                Context my_app = null;
                try {
                    my_app = getApplicationContext().createPackageContext("ixreto.com.balu", Context.CONTEXT_IGNORE_SECURITY);
                    SharedPreferences appBadges = my_app.getSharedPreferences("badges_chat", MODE_PRIVATE);
                    try {
                        String chat = appBadges.getString("chat", "0");
                        now_badge_chat = Integer.parseInt(chat);
                    } catch (Exception e) {
                    }
                    try {
                        String notification = appBadges.getString("notification", "0");
                        now_badge_notif = Integer.parseInt(notification);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                }

                SharedPreferences badges = getSharedPreferences("badges_chat", MODE_PRIVATE);
                SharedPreferences.Editor ed = badges.edit();

                // A missing type is treated as chat here.
                if (type == null || type.equals("CHAT")) {
                    Log.e("typeChat", "entered type chat");
                    try {
                        if (appState.getWhereAmI() == 0) {
                            Log.e("typeChat", "entered MainPageActivity");
                            try {
                                if (MainPageActivity.badge_layout_chat != null) {
                                    appState.getCurrentActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            int Total = MainPageActivity.messageBadge + 1;
                                            MainPageActivity.badge_text_chat.setText(Total + "");
                                            MainPageActivity.badge_layout_chat.setVisibility(View.VISIBLE);
                                            MainPageActivity.badge_text_chat.setVisibility(View.VISIBLE);

                                            if (MainPageActivity.badge_layout_chat.getVisibility() == View.VISIBLE) {
                                            }


                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Log.e("Hello", "error e :" + e.toString());
                            }
                        } else if (appState.getWhereAmI() == 1) {
                            Log.e("typeChat", "entered InboxActivity");
                            if (InboxActivity.badge_layout_chat != null) {
                                appState.getCurrentActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.messageBadge + 1;
                                        InboxActivity.badge_text_chat.setText(Total + "");
                                        InboxActivity.badge_layout_chat.setVisibility(View.VISIBLE);
                                        InboxActivity.badge_text_chat.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (appState.getWhereAmI() == 2) {
                            Log.e("typeChat", "entered CallsLogAndHistory");
                            if (CallsLogAndHistory.badge_layout_chat != null) {
                                appState.getCurrentActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.messageBadge + 1;
                                        CallsLogAndHistory.badge_text_chat.setText(Total + "");
                                        CallsLogAndHistory.badge_layout_chat.setVisibility(View.VISIBLE);
                                        CallsLogAndHistory.badge_text_chat.setVisibility(View.VISIBLE);

                                    }
                                });
                            }
                        } else {
                            // Only when no known screen is showing are the persisted chat count
                            // and the static messageBadge increased. The visible-screen branches
                            // above only redraw the badge.
                            Log.e("typeChat", "entered else");
                            now_badge = now_badge_chat + 1;
                            ed.putString("chat", now_badge + "");
                            ed.commit();
                            MainPageActivity.messageBadge = MainPageActivity.messageBadge + 1;
                        }
                    } catch (Exception e) {
                    }

                    // now_badge_chat is the value read before the increment in the branch above.
                    int Total = now_badge_chat + now_badge_notif;
                    setBadge(context, Total);
                }


                // Nothing below runs while MessagesActivity.globalCtx is set.
                if (MessagesActivity.globalCtx == null) {
                    if (type == null) {
                        processBackground(message, type);
                    } else {
                        // splashToChat is set only when a call screen is up or no activity is
                        // current, and only for CHAT. sendNotification consumes and clears it.
                        if (!CallActivity.iAmOnCallActivity && appState.getCurrentActivity() != null) {
                            if (type.equals("CHAT")) {
                                // GoToChat is an instance field. Once set, it stays true across
                                // later messages until the non-chat branch of sendNotification
                                // clears it.
                                GoToChat = true;
                            }
                            Log.e("nora", "GoToChat = " + GoToChat);
                            Log.e("nora", "splashToChat = " + splashToChat);
                        } else {
                            Log.e("checksChat", "G6  type == CHAT = " + type.equals("CHAT"));
                            if (type.equals("CHAT")) {
                                Log.e("EnteredType", "CHAT");
                                splashToChat = true;
                                GoToChat = true;
                            }
                        }
                        // processBackground posts its own sendNotification under the same
                        // condition, so this message is notified twice with id 0 and the later
                        // call replaces the earlier one.
                        if (Database_ref.getLogOut() == null && !appState.isPushOrNot()) {
                            Log.e("Push", "Push2");
                            processBackground(message, type);
                            sendNotification(message, GoToChat, false);
                        }

                    }
                }
            }


        }
    }

    /**
     * Runs on a Needle background thread. Every view change is posted back to the main thread, and
     * the final notification is also posted there.
     */
    private void processBackground(final String msg, final String type) {

        Needle.onBackgroundThread().execute(new Runnable() {
            @Override
            public void run() {

                Log.e("hello", "Hey sending push");

                //if activity is open, adds the badge when its necessary
                try {
                    // Chat messages bump messageBadge on the screen's badge views, and all other
                    // types bump notifactionBadge, on the *_chat and *_notif views respectively.
                    if (!type.equals("CHAT")) {
                        if (appState.getWhereAmI() == 0) {
                            if (MainPageActivity.badge_layout_notif != null) {
                                Needle.onMainThread().execute(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.notifactionBadge + 1;
                                        MainPageActivity.badge_text_notif.setText(Total + "");

                                        MainPageActivity.badge_layout_notif.setVisibility(View.VISIBLE);
                                        MainPageActivity.badge_text_notif.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (appState.getWhereAmI() == 2) {
                            if (CallsLogAndHistory.badge_layout_notif != null) {
                                Needle.onMainThread().execute(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.notifactionBadge + 1;
                                        CallsLogAndHistory.badge_text_notif.setText(Total + "");

                                        CallsLogAndHistory.badge_layout_notif.setVisibility(View.VISIBLE);
                                        CallsLogAndHistory.badge_text_notif.setVisibility(View.VISIBLE);

                                    }
                                });
                            }
                        } else if (appState.getWhereAmI() == 1) {
                            if (InboxActivity.badge_layout_notif != null) {
                                Needle.onMainThread().execute(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.notifactionBadge + 1;
                                        InboxActivity.badge_text_notif.setText(Total + "");

                                        InboxActivity.badge_layout_notif.setVisibility(View.VISIBLE);
                                        InboxActivity.badge_text_notif.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    } else {
                        if (appState.getWhereAmI() == 0) {
                            if (MainPageActivity.badge_layout_chat != null) {
                                Needle.onMainThread().execute(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.messageBadge + 1;
                                        MainPageActivity.badge_text_chat.setText(Total + "");

                                        MainPageActivity.badge_layout_chat.setVisibility(View.VISIBLE);
                                        MainPageActivity.badge_text_chat.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (appState.getWhereAmI() == 2) {
                            if (CallsLogAndHistory.badge_layout_chat != null) {
                                Needle.onMainThread().execute(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.messageBadge + 1;
                                        CallsLogAndHistory.badge_text_chat.setText(Total + "");

                                        CallsLogAndHistory.badge_layout_chat.setVisibility(View.VISIBLE);
                                        CallsLogAndHistory.badge_text_chat.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (appState.getWhereAmI() == 1) {
                            if (InboxActivity.badge_layout_chat != null) {
                                Needle.onMainThread().execute(new Runnable() {
                                    public void run() {
                                        int Total = MainPageActivity.messageBadge + 1;
                                        InboxActivity.badge_text_chat.setText(Total + "");

                                        InboxActivity.badge_layout_chat.setVisibility(View.VISIBLE);
                                        InboxActivity.badge_text_chat.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                }


                // Unlike the other reads of these counters, a parse failure here skips the whole
                // block: no badge update and no counter increment.
                try {
                    Context my_app = null;
                    my_app = getApplicationContext().createPackageContext("ixreto.com.balu", Context.CONTEXT_IGNORE_SECURITY);

                    SharedPreferences appBadges = my_app.getSharedPreferences("badges_chat", MODE_PRIVATE);
                    String notification = appBadges.getString("notification", "0");
                    String chat = appBadges.getString("chat", "0");

                    int now_badge_chat = Integer.parseInt(chat);
                    int now_badge_notification = Integer.parseInt(notification);
                    int Total = now_badge_chat + now_badge_notification;

                    // The badge is set to stored chat plus notification plus one before the
                    // increment is saved. For example, chat "3" and notification "2" give a badge
                    // of 6, then chat "4" or notification "3" is saved.
                    Total = Total + 1;

                    setBadge(context, Total);


                    if (type.equals("CHAT")) {
                        SharedPreferences badges = getSharedPreferences("badges_chat", MODE_PRIVATE);
                        SharedPreferences.Editor ed = badges.edit();
                        now_badge_chat = now_badge_chat + 1;
                        ed.putString("chat", now_badge_chat + "");
                        ed.commit();
                    } else {
                        Log.e("addBadge", "notif");
                        SharedPreferences badges = getSharedPreferences("badges_chat", MODE_PRIVATE);
                        SharedPreferences.Editor ed = badges.edit();
                        now_badge_notification = now_badge_notification + 1;
                        ed.putString("notification", now_badge_notification + "");
                        ed.commit();
                    }

                } catch (Exception e) {
                }

                if (Database_ref.getLogOut() == null && !appState.isPushOrNot()) {
                    Needle.onMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Push", "Push");
                            Log.e("GoToChat", "GoToChat = " + GoToChat);
                            Log.e("splashToChat", "GoToChat = " + GoToChat);
                            // Only this line assigns GoToMAIN in this class. Once it is true,
                            // sendNotification no longer adds the userIDFromPush extra in the
                            // branches that check it.
                            GoToMAIN = true;
                            sendNotification(msg, GoToChat, false);
                        }
                    });
                }


            }

        });


    }

    /**
     * Picks the tap target. If notifcation is set, the tap opens CallsLogAndHistory. Otherwise a
     * pending splashToChat goes to SplashScreen. Otherwise the route depends on GoToChat and on
     * whether the app is alive. The user id comes from the field set by the last parsed push.
     */
    private void sendNotification(String message, boolean GoToChat, boolean notifcation) {


        Intent intent = null;
        if (notifcation) {
            Log.e("nora", "G1");
            intent = new Intent(Intent.ACTION_MAIN)
                    .setClass(context, CallsLogAndHistory.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("userIDFromPush", user_id);
        } else {
            if (splashToChat) {
                Log.e("nora", "G2");
                intent = new Intent(Intent.ACTION_MAIN)
                        .setClass(context, SplashScreen.class).putExtra("userIDFromPush", user_id);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!GoToMAIN) {
                    intent.putExtra("userIDFromPush", user_id);
                }

                // Consumed here, so only one notification per chat push takes the splash route.
                splashToChat = false;
            } else {
                if (!GoToChat) {
                    Log.e("nora", "G3");
                    // While the app is alive, the intent gets no target class, only reorder flags.
                    if (MyApplicationClass.isAppAlive) {
                        Log.e("nora", "app alive nothing on click");
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    } else {
                        Log.e("nora", "app dead enter the app");
                        Log.e("nora", "user_id: " + user_id);
                        intent = new Intent(Intent.ACTION_MAIN)
                                .setClass(context, SplashScreen.class).putExtra("goToNotifcation", user_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    intent.addCategory(Intent.CATEGORY_HOME);
                    if (!GoToMAIN) {
                        intent.putExtra("userIDFromPush", user_id);
                    }

                    // Clears the field, not the parameter. This is the only place GoToChat is
                    // reset.
                    this.GoToChat = false;
                } else {
                    Log.e("nora", "G4");
                    Log.e("userIDFromPush", user_id);
                    intent = new Intent().setClass(context, SplashScreen.class).putExtra("userIDFromPush", user_id);
                    intent.putExtra("userIDFromPush", user_id);
                }
            }
        }


        // With a fixed request code and FLAG_UPDATE_CURRENT, all notifications share one
        // PendingIntent, so the newest extras replace those of any earlier notification still
        // showing.
        int requestCode = 0;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.action_button_hover) //icon
                .setContentText(message) //body of message
                .setAutoCancel(true)  //dismisable when touched
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(notificationSoundURI)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each call replaces the notification already shown, so at most one
        // is visible at a time.
        notificationManager.notify(0 /* ID of notification */, noBuilder.build());
    }

    /**
     * Does nothing when this package has no launcher activity. Otherwise it broadcasts the count
     * along with this package name and launcher class name.
     */
    public void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the first CATEGORY_LAUNCHER activity whose package matches this one, ignoring case,
     * or null if there is none.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

}
