/*
 * Holds one blog post as plain strings filled through setters. Only title, image and url can be
 * read back; id, text and priority are written but have no getter here.
 */
package ir.welvelio.patientvagtam.Model;

/**
 * One blog post from the blog list; image and url are whole addresses.
 */
public class BlogModel {
    private String id;
    private String title;
    private String text;
    private String image;
    /**
     * Stored as the received string, so nothing in this class orders posts by it.
     */
    private String priority;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
