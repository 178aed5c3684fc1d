// Stand-in for Google App Indexing (com.google.android.gms.appindexing, not on Maven Central): a plain
// stand-in; starting and ending a page view report nothing to any Google service.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Object API = "AppIndex.API";
    public static final Indexer AppIndexApi = new Indexer();

    private AppIndex() {
    }

    public static final class Indexer {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
