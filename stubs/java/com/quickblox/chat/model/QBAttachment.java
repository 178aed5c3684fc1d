// Stand-in for the QuickBlox SDK (com.quickblox): a file attached to a chat message.
package com.quickblox.chat.model;

public class QBAttachment {

    private String id;

    public String getId() {
        return id;
    }
}
