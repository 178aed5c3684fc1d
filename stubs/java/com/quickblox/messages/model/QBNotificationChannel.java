// Stand-in for the QuickBlox SDK (com.quickblox): the push channel.
package com.quickblox.messages.model;

public enum QBNotificationChannel {
    GCM
}
