// Stand-in for the QuickBlox SDK (com.quickblox): the SDK's settings; here only the address of the
// stand-in's API (the app's R.string.qb_api_url), which MyApplicationClass hands over at start.
package com.quickblox.core;

public final class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    private String endpoint;

    private QBSettings() {
    }

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
