// Stand-in for the QuickBlox SDK (com.quickblox): a file attached to a chat message; its id is the
// stored file's id (QBContent).
package com.quickblox.chat.model;

import org.json.JSONException;
import org.json.JSONObject;

public class QBAttachment {

    public static final String IMAGE_TYPE = "image";

    private String type;
    private String id;

    public QBAttachment(String type) {
        this.type = type;
    }

    /** The stand-in's own: an attachment as the server keeps it, {type, id}. */
    public QBAttachment(JSONObject json) throws JSONException {
        this(json.getString("type"));
        id = json.getString("id");
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
