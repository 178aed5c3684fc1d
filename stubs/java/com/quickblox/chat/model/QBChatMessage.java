// Stand-in for the QuickBlox SDK (com.quickblox): a chat message. dateSent is in seconds. A new
// message gets its id at once (24 hex digits, as the SDK's), so the sender knows it before sending.
package com.quickblox.chat.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

public class QBChatMessage {

    private static final SecureRandom RANDOM = new SecureRandom();

    private String id;
    private long dateSent;
    private Collection<Integer> deliveredIds;
    private Collection<Integer> readIds;
    private Collection<QBAttachment> attachments;
    private String body;
    private Integer senderId;

    public QBChatMessage() {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            hex.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        id = hex.toString();
    }

    /**
     * The stand-in's own: a message as the server keeps it. No delivered ids (not yet delivered to
     * the recipient) is null, as the SDK leaves a field the server did not send.
     */
    public QBChatMessage(JSONObject json) throws JSONException {
        id = json.getString("_id");
        dateSent = json.getLong("date_sent");
        senderId = json.getInt("sender_id");
        body = json.getString("message");
        readIds = ids(json.getJSONArray("read_ids"));
        deliveredIds = ids(json.getJSONArray("delivered_ids"));
        JSONArray files = json.getJSONArray("attachments");
        for (int i = 0; i < files.length(); i++) {
            addAttachment(new QBAttachment(files.getJSONObject(i)));
        }
    }

    private static Collection<Integer> ids(JSONArray array) throws JSONException {
        if (array.length() == 0) {
            return null;
        }
        Collection<Integer> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getInt(i));
        }
        return ids;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public Collection<Integer> getDeliveredIds() {
        return deliveredIds;
    }

    public Collection<Integer> getReadIds() {
        return readIds;
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public void addAttachment(QBAttachment attachment) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }
}
