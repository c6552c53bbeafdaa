package ir.welvelio.patientvagtam.Model;

/**
 * A laboratory or pharmacy page: title, HTML text and a picture path under URLs.imageURL.
 */
public class PharmacyModel {
    private String title;
    private String text;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
