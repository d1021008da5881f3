package component.imageselect.uploadnew;

import java.util.List;

import component.imageselect.uploadnew.model.UploadNewEntity;

/**
 * Gives the upload its token and takes the uploaded images.
 */
public interface IUploadParamListener {
    String getToken();

    void uploadNewSuccess(List<UploadNewEntity> list);
}
