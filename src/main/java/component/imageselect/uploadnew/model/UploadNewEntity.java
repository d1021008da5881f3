package component.imageselect.uploadnew.model;

/**
 * One uploaded image.
 */
public class UploadNewEntity {
    public String url;

    public UploadNewEntity(String url) {
        this.url = url;
    }
}
