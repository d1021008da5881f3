package component.imageselect.upload.callback;

/**
 * Told the address of an uploaded image.
 */
public interface UploadCallback {
    void uploadSuccess(String url);
}
