// Stand-in for the QuickBlox SDK (com.quickblox): a failed call.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
