// Stand-in for the QuickBlox SDK (com.quickblox): sessions. A new session replaces the one kept.
package com.quickblox.auth;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.Rest;

import java.util.HashMap;

public final class QBAuth {

    private QBAuth() {
    }

    public static Performer<QBSession> createSession() {
        return callback -> Rest.post("session", new HashMap<String, String>(), answer -> new QBSession(), callback);
    }
}
