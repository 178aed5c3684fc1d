// Stand-in for the QuickBlox SDK (com.quickblox): stored files.
package com.quickblox.content;

import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.server.Performer;

import java.io.InputStream;

public final class QBContent {

    private QBContent() {
    }

    public static Performer<InputStream> downloadFileById(int fileId, QBProgressCallback progressCallback) {
        return callback -> {
            throw new UnsupportedOperationException("issue 8: QuickBlox stand-in: download file by id");
        };
    }

    public static Performer<InputStream> downloadFile(String uid) {
        return callback -> {
            throw new UnsupportedOperationException("issue 8: QuickBlox stand-in: download file");
        };
    }
}
