// Stand-in for the QuickBlox SDK (com.quickblox): a private conversation of two users. Sending is a
// post to the stand-in server (in place of the SDK's XMPP chat); a dialog with message listeners keeps
// a socket.io connection to the server, which hands it the signed-in user's new messages at once.
package com.quickblox.chat.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Rest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.OkHttpClient;

public class QBChatDialog {

    private String dialogId;
    private String name;
    private List<Integer> occupantsIds = new ArrayList<>();
    private Integer unreadMessageCount;
    private Date updatedAt;
    private String lastMessage;
    private final List<QBChatDialogMessageListener> listeners = new ArrayList<>();
    private Socket socket;

    public QBChatDialog() {
    }

    /** The stand-in's own: a dialog as the server shows it to the signed-in user. */
    public QBChatDialog(JSONObject json) throws JSONException {
        dialogId = json.getString("_id");
        name = json.getString("name");
        JSONArray occupants = json.getJSONArray("occupants_ids");
        for (int i = 0; i < occupants.length(); i++) {
            occupantsIds.add(occupants.getInt(i));
        }
        unreadMessageCount = json.getInt("unread_messages_count");
        updatedAt = new Date(json.getLong("updated_at") * 1000);
        lastMessage = json.isNull("last_message") ? null : json.getString("last_message");
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    /** The other user of a private dialog (the signed-in user is added by the server). */
    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /** Sends the message (its id, body, date sent and attachments) from the signed-in user. */
    public void sendMessage(QBChatMessage message, QBEntityCallback<Void> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_dialog_id", dialogId);
        params.put("_id", message.getId());
        params.put("message", message.getBody());
        params.put("date_sent", String.valueOf(message.getDateSent()));
        JSONArray attachments = new JSONArray();
        try {
            if (message.getAttachments() != null) {
                for (QBAttachment attachment : message.getAttachments()) {
                    attachments.put(new JSONObject().put("type", attachment.getType()).put("id", attachment.getId()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        params.put("attachments", attachments.toString());
        Rest.post("chat/Message", params, answer -> null, callback);
    }

    /** The listener hears each new message of this dialog sent to the signed-in user. */
    public void addMessageListener(QBChatDialogMessageListener listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            Rest.post("chat/listen", new HashMap<String, String>(), answer -> answer.getString("ticket"), new QBEntityCallback<String>() {
                @Override
                public void onSuccess(String ticket, Bundle bundle) {
                    if (!listeners.isEmpty() && socket == null) {
                        listen(ticket);
                    }
                }

                @Override
                public void onError(QBResponseException e) {
                }
            });
        }
    }

    public void removeMessageListener(QBChatDialogMessageListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && socket != null) {
            socket.disconnect();
            socket = null;
        }
    }

    private void listen(String ticket) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            URL endpoint = new URL(QBSettings.getInstance().getEndpoint());
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.query = "qb_ticket=" + ticket;
            // its own connection, as the SDK's chat connection is apart from the app's sockets
            OkHttpClient client = new OkHttpClient();
            options.callFactory = client;
            options.webSocketFactory = client;
            socket = IO.socket(endpoint.getProtocol() + "://" + endpoint.getAuthority(), options);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        socket.on("qb_message", args -> {
            if (!dialogId.equals(args[0])) {
                return;
            }
            try {
                final QBChatMessage message = new QBChatMessage((JSONObject) args[1]);
                main.post(() -> {
                    for (QBChatDialogMessageListener listener : new ArrayList<>(listeners)) {
                        listener.processMessage(dialogId, message, message.getSenderId());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        socket.connect();
    }
}
