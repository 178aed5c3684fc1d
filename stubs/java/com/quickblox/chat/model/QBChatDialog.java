// Stand-in for the QuickBlox SDK (com.quickblox): a conversation.
package com.quickblox.chat.model;

import java.util.Date;

public class QBChatDialog {

    private String name;
    private Integer unreadMessageCount;
    private Date updatedAt;
    private String lastMessage;

    public String getName() {
        return name;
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
}
