/*
 * Turns strings and byte arrays into Base64 text with Android's Base64 encoder, and hashes byte
 * arrays or whole files with MessageDigest into lowercase hex. Each digest result passes through
 * toHexString, which maps every byte to two characters from hexChar. Errors are handled
 * differently per method: the Base64 methods return null, getFileMD5 returns an empty string, and
 * encryptMD5 and getHash pass their checked exceptions to the caller.
 */
package com.lanvezo.ott.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * Lowercase hex digits indexed by nibble value 0–15. The array is public and mutable, so
     * toHexString output depends on it staying unchanged.
     */
    public static char[] hexChar={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f',};
    
    //base64
    public static String getBase64(String src) {
        return getBase64( src , Base64.DEFAULT);
    }
    /**
     * Returns null when src is null, empty or only whitespace (per StringUtils.isNotNull), or when
     * encoding throws. The flag goes straight to Base64.encodeToString, so DEFAULT output includes
     * line breaks.
     */
    public static String getBase64(String src,int flag) {
        String ret = null;
        try {
            if (StringUtils.isNotNull(src)) {
                byte[] srcBytes = null;
                try {
                    srcBytes = src.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // 不支持UTF-8, 使用系统默认编码
                    srcBytes = src.getBytes();
                }

                // 编码
                ret = Base64.encodeToString(srcBytes, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getBase64(byte[] src) {
        String ret = null;
        try {
            // Any exception, such as a null src, leaves ret null and is not logged.
            ret = Base64.encodeToString(src, Base64.DEFAULT);
        } catch (Exception e) {
        }
        
        return ret;
    }
    
    //方法-md5
    public static String encryptMD5(byte[] src) throws  NoSuchAlgorithmException
    {
        
        MessageDigest digest = null;
        digest = MessageDigest.getInstance("MD5");
        digest.update(src);
        
        // MD5 always yields 16 bytes, so the returned string is always 32 hex characters.
        byte []byteValue = digest.digest();
        
        String ret = toHexString(byteValue);
        
        return ret;      
    }
    public static String toHexString(byte[] bs){
        if(bs == null)return "";
        StringBuilder sb = new StringBuilder(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before the unsigned shift keeps a negative byte from indexing out
            // of range. For byte 0xAB (-85), the high nibble is 0xA0>>>4 = 10, giving 'a', and the
            // low nibble is 0x0B, giving 'b', so the output is "ab".
            sb.append(hexChar[(bs[i]&0xF0)>>>4]);
            sb.append(hexChar[bs[i]&0x0F]);
        }
        return sb.toString();
    }
    /**
     * 得到文件的MD5码
     */
    public static String getFileMD5(String filepath){
        try {
            // A missing file or an unknown algorithm is printed and turned into "". A real hash is
            // never empty, so an empty result marks failure.
            return getHash(filepath, "MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算文件哈希
     *
     * @param path
     * @param algorithm
     * @return
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String getHash(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        FileInputStream fis = new FileInputStream(path);
        MessageDigest md5;
        try {
            byte[] buffer = new byte[1024];
            md5 = MessageDigest.getInstance(algorithm);

            int read;
            // Reads in 1024-byte chunks, so a large file is never held in memory whole.
            while ((read = fis.read(buffer))> 0) {
                md5.update(buffer, 0, read);
            }
        } finally {
            // Closing in finally releases the file even when getInstance rejects the algorithm
            // name. md5 is only read after the try block has succeeded.
            fis.close();
        }
        String hashx = toHexString(md5.digest());

        return hashx;
    }
}
