// Stand-in for the QuickBlox SDK (com.quickblox): sessions.
package com.quickblox.auth;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.server.Performer;

public final class QBAuth {

    private QBAuth() {
    }

    public static Performer<QBSession> createSession() {
        return callback -> {
            throw new UnsupportedOperationException("issue 3: QuickBlox stand-in: create session");
        };
    }
}
