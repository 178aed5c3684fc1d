// Stand-in for the QuickBlox SDK (com.quickblox): user accounts.
package com.quickblox.users;

import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public final class QBUsers {

    private QBUsers() {
    }

    public static Performer<QBUser> signIn(QBUser user) {
        return callback -> {
            throw new UnsupportedOperationException("issue 3: QuickBlox stand-in: sign in");
        };
    }

    public static Performer<QBUser> signUp(QBUser user) {
        return callback -> {
            throw new UnsupportedOperationException("issue 3: QuickBlox stand-in: sign up");
        };
    }

    public static Performer<QBUser> updateUser(QBUser user) {
        return callback -> {
            throw new UnsupportedOperationException("issue 3: QuickBlox stand-in: update user");
        };
    }
}
