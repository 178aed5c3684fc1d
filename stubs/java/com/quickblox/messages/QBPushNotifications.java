// Stand-in for the QuickBlox SDK (com.quickblox): push subscriptions.
package com.quickblox.messages;

import com.quickblox.core.server.Performer;
import com.quickblox.messages.model.QBSubscription;

import java.util.ArrayList;

public final class QBPushNotifications {

    private QBPushNotifications() {
    }

    public static Performer<ArrayList<QBSubscription>> createSubscription(QBSubscription subscription) {
        return callback -> {
            throw new UnsupportedOperationException("issue 3: QuickBlox stand-in: create push subscription");
        };
    }
}
