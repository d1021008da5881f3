/*
 * Checks whether a media file can be extracted: names ending in .mp4, in any case, go to the
 * native MP4 check, and any other file passes only when its image header gives a positive width
 * and height.
 */
package com.lanvezo.app.media.OPQMedia.fileExtractor;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * MP4 文件交给 native 层解析校验，其余文件按图片解码校验
 */
public class FileExtractor {
    /**
     * true 表示文件可以正常提取
     * @param fileName
     * @param context
     * @return
     */
    public static boolean check(String fileName, Context context){
        boolean r = false;
        if (fileName.toLowerCase().endsWith(".mp4")) {
            r = NativeExtractor.checkMp4FileFormat(fileName, context);
        } else {
            // 验证图片文件是否能正常解码
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This reads only the header, without allocating pixels. A file that cannot be
                // decoded leaves the sizes non-positive, and any exception leaves the result
                // false.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileName, options);
                if ((options.outWidth > 0) && (options.outHeight > 0)) {
                    r = true;
                }
            } catch (Exception e) {
            }
        }
        return r;
    }
}
