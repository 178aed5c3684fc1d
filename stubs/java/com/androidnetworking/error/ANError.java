// Stand-in for Fast Android Networking's request error (com.androidnetworking.error.ANError).
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
