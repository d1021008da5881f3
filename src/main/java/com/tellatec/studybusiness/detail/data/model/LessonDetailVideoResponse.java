/*
 * Holds the playback data returned for one lesson task inside the BaseModel envelope;
 * cipher_exists is read as an int while the other keys stay Strings.
 */
package com.tellatec.studybusiness.detail.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

//课时详情结构
public class LessonDetailVideoResponse extends BaseModel<LessonDetailVideoResponse> {
    @JSONField(name = "cipher_exists")
    public int cipherExists;
    @JSONField(name = "cipher_sign")
    public String cipherSign;
    @JSONField(name = "hls_file_id")
    public String hlsFileId;
    @JSONField(name = "sub_app_id")
    public String subAppId;
    @JSONField(name = "video_url")
    public String videoUrl;
    @JSONField(name = "watermark")
    public String watermark;
}
