/*
 * Lists my chat dialogs and opens the conversation chosen from them. onCreate builds the views and
 * the bottom buttons once, while each onResume clears the chat badge, checks the network and
 * reloads the list. The load runs in two chained steps: loadDialogs fetches the dialogs, then the
 * QuickBlox users of their partners, and stores those users in partners by id. showDialogs then
 * builds the adapter from the dialogs and the partners map. Row taps come back through the
 * ChatClickListener method chosenChatPartner, which starts MessagesActivity.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Adapters.inboxAdapter;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.ChatClickListener;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.on_fab_click;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat inbox: my QuickBlox dialogs, the one updated last first (inboxAdapter), each with the other
 * member's picture, which the member's QuickBlox user keeps as its website. A row opens the
 * conversation; started with extra userIDFromPush (a member id) the conversation with that member
 * opens as soon as the list is loaded. The list is loaded again on every resume. Its badge views are
 * static so that GCMPushReceiverService can update them.
 */
public class InboxActivity extends AppCompatActivity implements ChatClickListener {

    /**
     * These are reassigned on every onResume, so they point at the views of the latest resumed
     * inbox; they are null until the first resume.
     */
    public static RelativeLayout badge_layout_chat = null, badge_layout_notif = null;
    public static TextView badge_text_chat = null, badge_text_notif = null;

    private MyApplicationClass appState = null;
    private RecyclerView inbox_recycler_view = null;
    /**
     * The other member of each listed dialog, by QuickBlox id.
     */
    private Map<Integer, QBUser> partners = new HashMap<Integer, QBUser>();
    /**
     * It is consumed on the first successful load and set to null there, so later resumes never
     * reopen the conversation.
     */
    private String userIDFromPush = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        appState = (MyApplicationClass) getApplicationContext();
        forceLTRIfSupported();
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        // When the extra is absent this is null, and no conversation opens by itself.
        userIDFromPush = getIntent().getStringExtra("userIDFromPush");
        new Font(this).setTextViewLight((TextView) findViewById(R.id.inbox_title));
        inbox_recycler_view = (RecyclerView) findViewById(R.id.inbox_recycler_view);
        inbox_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // fab_chat is passed to on_fab_click but gets no click listener or effect here, because
        // this screen is already the chat.
        fab_funcation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appState.setCurrentActivity(this, false);
        appState.setWhereAmI(1);

        // Being here clears the chat badge; the notification badge stays until its screen is seen.
        MainPageActivity.messageBadge = 0;
        // The stored count is set to "0" so that the cleared badge stays cleared after the app
        // restarts.
        appState.saveSharePref("badges_chat", "chat", "0");
        badge_text_chat = (TextView) findViewById(R.id.badge_text_chat);
        badge_layout_chat = (RelativeLayout) findViewById(R.id.badge_layout_chat);
        badge_text_notif = (TextView) findViewById(R.id.badge_text_notif);
        badge_layout_notif = (RelativeLayout) findViewById(R.id.badge_layout_notif);
        badge_layout_chat.setVisibility(View.GONE);
        // The notification badge is shown only for a count of 1 or more; otherwise the layout
        // keeps its own visibility.
        if (MainPageActivity.notifactionBadge >= 1) {
            badge_text_notif.setText(MainPageActivity.notifactionBadge + "");
            badge_layout_notif.setVisibility(View.VISIBLE);
        }

        // Connection_problem opens on top of this screen, but loadDialogs below still runs; if it
        // fails, it only logs.
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        loadDialogs();
    }

    public void fab_funcation() {
        onClickEffect onClick_effect = new onClickEffect();
        ImageButton fab_chat = (ImageButton) findViewById(R.id.fab_chat);
        ImageButton fab_home = (ImageButton) findViewById(R.id.fab_home);
        ImageButton fab_notif = (ImageButton) findViewById(R.id.fab_notif);
        ImageButton fab_profile = (ImageButton) findViewById(R.id.fab_profile);
        onClick_effect.WidgetOnClickEffect(fab_home);
        onClick_effect.WidgetOnClickEffect(fab_notif);
        onClick_effect.WidgetOnClickEffect(fab_profile);
        on_fab_click listener = new on_fab_click(this, fab_home, fab_chat, fab_notif, fab_profile);
        fab_home.setOnClickListener(listener);
        fab_notif.setOnClickListener(listener);
        fab_profile.setOnClickListener(listener);
    }

    /**
     * My dialogs, then the QuickBlox users of the members I talk with, then the list.
     */
    public void loadDialogs() {
        // The user lookup starts only after the dialogs arrive. An error at either step logs and
        // leaves the list as it was.
        QBRestChatService.getChatDialogs().performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(final ArrayList<QBChatDialog> dialogs, Bundle params) {
                // The ids are taken in dialog order, one per dialog.
                List<Integer> ids = new ArrayList<Integer>();
                for (QBChatDialog dialog : dialogs)
                    ids.add(partnerOf(dialog));
                QBUsers.getUsersByIDs(ids).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
                    @Override
                    public void onSuccess(ArrayList<QBUser> users, Bundle params) {
                        // Entries from earlier loads are never removed; a reload overwrites each
                        // user by its id.
                        for (QBUser user : users)
                            partners.put(user.getId(), user);
                        showDialogs(dialogs);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e("inbox", "members: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("inbox", "dialogs: " + e.getMessage());
            }
        });
    }

    /**
     * Returns the first occupant whose id, as text, differs from my QuickBlox id. For example,
     * with occupants [12, 34] and my id "12", it returns 34. It returns null when no occupant
     * differs.
     */
    private Integer partnerOf(QBChatDialog dialog) {
        for (Integer id : dialog.getOccupants()) {
            if (!String.valueOf(id).equals(appState.getnU().getQuick_id()))
                return id;
        }
        return null;
    }

    private void showDialogs(ArrayList<QBChatDialog> dialogs) {
        // pictures runs parallel to dialogs, so index i is the picture of row i; a null website
        // becomes "".
        List<String> pictures = new ArrayList<String>();
        for (QBChatDialog dialog : dialogs) {
            String website = partners.get(partnerOf(dialog)).getWebsite();
            pictures.add(website == null ? "" : website);
        }
        inbox_recycler_view.setAdapter(new inboxAdapter(this, dialogs, pictures, this));

        // The push's member: their conversation opens once, on the first load.
        if (userIDFromPush != null) {
            // The field is cleared before the search, so even when no dialog matches, the search
            // is not tried again on a later load.
            String member = userIDFromPush;
            userIDFromPush = null;
            for (int i = 0; i < dialogs.size(); i++) {
                // The push carries a member id, and it is matched against the external id of each
                // partner's QuickBlox user.
                if (member.equals(partners.get(partnerOf(dialogs.get(i))).getExternalId())) {
                    chosenChatPartner(dialogs, i);
                    break;
                }
            }
        }
    }

    /**
     * Opens the conversation of row i with the extras UserViewProfile gives too.
     */
    @Override
    public void chosenChatPartner(ArrayList<QBChatDialog> list, int i) {
        QBChatDialog dialog = list.get(i);
        Intent intent = new Intent(this, MessagesActivity.class);
        // user_id is the partner's external id, while quick_id is their QuickBlox id as text;
        // MessagesActivity opens the dialog from quick_id.
        intent.putExtra("user_id", partners.get(partnerOf(dialog)).getExternalId());
        intent.putExtra("quick_id", String.valueOf(partnerOf(dialog)));
        intent.putExtra("nick_name", dialog.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; having no active network counts as
        // offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
