package app.model;

/**
 * One trick row: its title, its picture (a drawable resource) and its YouTube video id. A video id
 * of "Null" means the trick has no video.
 */
public class HintItem {

    public final String title;
    public final int imageUrl;
    public final String videoId;

    public HintItem(String title, int imageUrl, String videoId) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.videoId = videoId;
    }
}
