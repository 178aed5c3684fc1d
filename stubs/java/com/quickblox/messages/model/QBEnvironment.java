// Stand-in for the QuickBlox SDK (com.quickblox): the push environment.
package com.quickblox.messages.model;

public enum QBEnvironment {
    PRODUCTION
}
