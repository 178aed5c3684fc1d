// Stand-in for the QuickBlox SDK (com.quickblox): a chat message. dateSent is in seconds.
package com.quickblox.chat.model;

import java.util.Collection;

public class QBChatMessage {

    private String id;
    private long dateSent;
    private Collection<Integer> deliveredIds;
    private Collection<Integer> readIds;
    private Collection<QBAttachment> attachments;
    private String body;
    private Integer senderId;

    public String getId() {
        return id;
    }

    public long getDateSent() {
        return dateSent;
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

    public String getBody() {
        return body;
    }

    public Integer getSenderId() {
        return senderId;
    }
}
