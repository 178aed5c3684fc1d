/*
 * Carries one member tile's data as values fixed by the constructor, with status as the single
 * field that can be changed later.
 */
package ixreto.com.balu.Objects;

/**
 * One member tile of the main and teaser grids. status is the member's presence as the server
 * spells it ("ONLINE", "OFFLINE", "BUSY", "LOGOUT").
 */
public class UserMainPageData {
    /**
     * The false defaults never last, since the one constructor assigns both flags.
     */
    private boolean audio = false;
    private boolean video = false;
    private String name;
    private String id;
    private String countrey;
    private String thumb_img;
    private String source_image;
    private String status;

    public UserMainPageData(boolean audio, boolean video, String name, String id, String countrey,
                            String thumb_img, String source_image, String status) {
        this.audio = audio;
        this.video = video;
        this.name = name;
        this.id = id;
        this.countrey = countrey;
        this.thumb_img = thumb_img;
        this.source_image = source_image;
        this.status = status;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isVideo() {
        return video;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCountrey() {
        return countrey;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getSource_image() {
        return source_image;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces the presence text in place, so the same tile object can follow a status change
     * without being rebuilt.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
