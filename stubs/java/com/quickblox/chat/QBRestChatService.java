// Stand-in for the QuickBlox SDK (com.quickblox): the chat's REST calls (dialogs, their messages, read
// marks) to the stand-in server, for the signed-in user.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.Rest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class QBRestChatService {

    private QBRestChatService() {
    }

    /** The signed-in user's dialogs, the one updated last first. */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs() {
        return callback -> Rest.post("chat/Dialog/list", Collections.<String, String>emptyMap(), answer -> {
            ArrayList<QBChatDialog> dialogs = new ArrayList<>();
            JSONArray items = answer.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                dialogs.add(new QBChatDialog(items.getJSONObject(i)));
            }
            return dialogs;
        }, callback);
    }

    /** The private dialog with the dialog's occupant: the one the two already have, or a new one. */
    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        Map<String, String> params = Collections.singletonMap("occupants_ids", String.valueOf(dialog.getOccupants().get(0)));
        return callback -> Rest.post("chat/Dialog", params, QBChatDialog::new, callback);
    }

    /** The dialog's messages, oldest first. */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(QBChatDialog dialog) {
        Map<String, String> params = Collections.singletonMap("chat_dialog_id", dialog.getDialogId());
        return callback -> Rest.post("chat/Message/list", params, answer -> {
            ArrayList<QBChatMessage> messages = new ArrayList<>();
            JSONArray items = answer.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                messages.add(new QBChatMessage(items.getJSONObject(i)));
            }
            return messages;
        }, callback);
    }

    /** Marks all the other user's messages of the dialog read. */
    public static Performer<Void> markMessagesAsRead(String dialogId) {
        Map<String, String> params = Collections.singletonMap("chat_dialog_id", dialogId);
        return callback -> Rest.post("chat/Message/read", params, answer -> null, callback);
    }
}
