/*
 * Describes one gallery image by a source, a thumbnail and a file id, built either from three
 * strings or from a JSON object, then read or replaced through getters and setters.
 */
package ixreto.com.balu.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFileImage {
    /**
     * The empty defaults matter only to the JSON constructor, since the three-argument one assigns
     * its arguments as given, null included.
     */
    private String source="";
    private String thumb="";
    private String file_id="";

    public GalleryFileImage(String source, String thumb,String file_id) {
        this.source = source;
        this.thumb = thumb;
        this.file_id=file_id;
    }

    public GalleryFileImage(JSONObject objectImages) throws JSONException {
        // Each key is optional, and a missing one leaves its field empty. The source value is
        // looked up under the key "sorce".
        if (objectImages.has("sorce"))
            source=objectImages.getString("sorce");

        if (objectImages.has("thumb"))
            thumb=objectImages.getString("thumb");

        if (objectImages.has("file_id"))
            file_id=objectImages.getString("file_id");


    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
