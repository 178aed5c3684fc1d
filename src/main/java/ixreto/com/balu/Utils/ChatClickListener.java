/*
 * Callback that receives a dialog list and the position of the chosen entry.
 */
package ixreto.com.balu.Utils;

import com.quickblox.chat.model.QBChatDialog;

import java.util.ArrayList;

public interface ChatClickListener {
    void chosenChatPartner(ArrayList<QBChatDialog> list,int i);


}
