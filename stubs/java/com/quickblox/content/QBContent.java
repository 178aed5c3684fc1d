// Stand-in for the QuickBlox SDK (com.quickblox): stored files. A file travels to and from the
// stand-in server as base64 in the form post; a download reports 0% as it starts and 100% once it
// has arrived.
package com.quickblox.content;

import android.os.Bundle;
import android.util.Base64;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.Rest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class QBContent {

    private QBContent() {
    }

    /** Stores the file (publicAccess and tags are not kept by the stand-in). */
    public static Performer<QBFile> uploadFileTask(File file, boolean publicAccess, String tags) {
        return callback -> {
            Map<String, String> params = new HashMap<>();
            try {
                params.put("name", file.getName());
                params.put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            } catch (Exception e) {
                callback.onError(new QBResponseException(String.valueOf(e.getMessage())));
                return;
            }
            // The result carries only the file's id, whereas the SDK's QBFile also holds the uid,
            // name and the file's other fields.
            Rest.post("blobs", params, answer -> new QBFile(answer.getJSONObject("blob").getInt("id")), callback);
        };
    }

    public static Performer<InputStream> downloadFileById(int fileId, QBProgressCallback progressCallback) {
        return callback -> {
            progressCallback.onProgressUpdate(0);
            download(Collections.singletonMap("id", String.valueOf(fileId)), new QBEntityCallback<InputStream>() {
                @Override
                public void onSuccess(InputStream data, Bundle bundle) {
                    progressCallback.onProgressUpdate(100);
                    callback.onSuccess(data, bundle);
                }

                @Override
                public void onError(QBResponseException e) {
                    callback.onError(e);
                }
            });
        };
    }

    public static Performer<InputStream> downloadFile(String uid) {
        return callback -> download(Collections.singletonMap("uid", uid), callback);
    }

    private static void download(Map<String, String> params, QBEntityCallback<InputStream> callback) {
        Rest.post("blobs/download", params,
                answer -> new ByteArrayInputStream(Base64.decode(answer.getString("data"), Base64.DEFAULT)), callback);
    }
}
