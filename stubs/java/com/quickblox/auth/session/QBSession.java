// Stand-in for the QuickBlox SDK (com.quickblox): an API session.
package com.quickblox.auth.session;

public class QBSession {
}
