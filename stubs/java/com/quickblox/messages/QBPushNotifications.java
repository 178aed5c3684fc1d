// Stand-in for the QuickBlox SDK (com.quickblox): push subscriptions of the signed-in user's device.
package com.quickblox.messages;

import com.quickblox.core.server.Performer;
import com.quickblox.core.server.Rest;
import com.quickblox.messages.model.QBSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class QBPushNotifications {

    private QBPushNotifications() {
    }

    public static Performer<ArrayList<QBSubscription>> createSubscription(QBSubscription subscription) {
        return callback -> {
            Map<String, String> fields = new HashMap<>();
            fields.put("notification_channel", subscription.getNotificationChannel().name().toLowerCase());
            fields.put("environment", subscription.getEnvironment().name().toLowerCase());
            fields.put("udid", subscription.getDeviceUdid());
            fields.put("registration_id", subscription.getRegistrationID());
            // The result is only the subscription passed in, not the subscriptions read from the
            // server's answer as the SDK gives.
            Rest.post("subscriptions", fields, answer -> {
                ArrayList<QBSubscription> subscriptions = new ArrayList<>();
                subscriptions.add(subscription);
                return subscriptions;
            }, callback);
        };
    }
}
