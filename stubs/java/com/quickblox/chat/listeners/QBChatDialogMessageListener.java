// Stand-in for the QuickBlox SDK (com.quickblox): hears the new messages of a dialog (on the main thread).
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBChatMessage;

public interface QBChatDialogMessageListener {

    void processMessage(String dialogId, QBChatMessage message, Integer senderId);
}
