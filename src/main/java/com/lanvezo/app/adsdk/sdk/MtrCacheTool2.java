/*
 * Keeps downloaded media files in a cache directory, each named by the SHA-1 of its url plus the
 * given extension, and stores each verified download's finish time in a SharedPreferences file
 * keyed by that same hash. normal_load is the entry point: it asks check_loaded for a fresh,
 * format-checked copy, and otherwise starts or joins a background thread that runs normal_get and
 * then verifies the file with FileExtractor.check before writing the timestamp. Running downloads
 * are tracked in downloading_session_list under a lock on that map, and the caller polls the
 * shared status until the thread ends or the timeout passes. Records older than seven days are
 * dropped with their files by check_loaded and CheckCacheDirectory, while CleanCacheDirectory
 * wipes every file and preference key.
 */
package com.lanvezo.app.adsdk.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lanvezo.app.adsdk.MplusAdErrorType;
import com.lanvezo.app.adsdk.MplusAdHelper;
import com.lanvezo.app.adsdk.util.MDeviceUtil;
import com.lanvezo.app.adsdk.util.MUtils;
import com.lanvezo.app.media.OPQMedia.fileExtractor.FileExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MtrCacheTool2 {

    public static final String TAG = "SLUP_mtr2";

    /**
     * Filled once by getCacheDirectory and reused; it stays empty while no writable directory has
     * been found, so each call repeats the lookup.
     */
    public static String gCacheDirPath = "";
    // sub directory for cache
    public static final String SUB_DIRECTORY_NAME = "mplus_mtr_cache";
    // 7 days
    public static final long expired_time = 3600000L*24*7;

    /**
     * Written by normal_load after each wait: the download thread's error when it ended, or
     * mtr_load_timeout when the wait ran out; it holds only the latest outcome across all callers.
     */
    public static MplusAdErrorType gLastError = MplusAdErrorType.no_error;

    // result of download
    private static class DownloadRes {
        /**
         * True only when the stream reached its end and the bytes read in this request were at
         * least the reported content length.
         */
        public boolean complete;
        /**
         * Offset the request resumed from, i.e. the file length before this request, or 0 when
         * the server sent the whole body and the file was rewritten from the start.
         */
        public long range_start;
        /**
         * Bytes read in this request only, not counting the part of the file that was already on
         * disk.
         */
        public long download_bytes;
        /**
         * range_start plus this response's reported length; resuming from 4000 bytes with a 206
         * reply of 6000 bytes gives 10000.
         */
        public long total_length;
    }

    // state of one downloading session
    private static class mtrDownloadingStatus {
        /**
         * Volatile so the polling loop in normal_load sees the write; the download thread sets
         * down_res and lastError before this flag, so a reader that sees true also sees them.
         */
        public volatile boolean is_end; // downloading sub job will set this to true
        public DownloadRes down_res;
        public MplusAdErrorType lastError;
    }

    // downloading list
    // key: session_id
    public static Map<String, mtrDownloadingStatus> downloading_session_list = new HashMap<>();

    /**
     * Deletes files whose recorded timestamp is over seven days old, taking the key as the name
     * part before the first dot; a file with no record reads as timestamp 0, so its age is the
     * whole epoch time and it is always deleted, while names without a dot are left alone.
     */
    public static void CheckCacheDirectory(Context context) {

        try {
            String mra_path = getCacheDirectory(context);

            File dir2 = new File(mra_path);
            File[] files = dir2.listFiles();

            SharedPreferences set_path_mtr = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = set_path_mtr.edit();

            if( files != null && files.length>0) {

                for(File check_file : files) {

                    String file_name = check_file.getName();

                    if( file_name.contains(".")) {
                        // split
                        String[] arr = file_name.split("\\.");
                        // split drops trailing empty strings, so a name like "abc." yields one
                        // element and is skipped.
                        if( arr!=null && arr.length>=2) {
                            String key_name = arr[0];

                            long saved_value = set_path_mtr.getLong(key_name, 0);
                            long ctime = System.currentTimeMillis();

                            long diff = ctime-saved_value;

                            double daydiff = diff;
                            daydiff /= (24*60.0*60.0*1000.0);
                            Log.e(TAG, String.format("check file: %s exists %.4f day", file_name, daydiff));

                            if(diff>expired_time) {
                                Log.e(TAG, String.format("%s EXPIRED", file_name));

                                // clean record
                                if(set_path_mtr.contains(key_name)) {
                                    // Removals are gathered in the editor and written by the
                                    // single commit after the loop.
                                    editor.remove( key_name );
                                }

                                // delete this file
                                try {
                                    check_file.delete();
                                    Log.e(TAG, String.format("%s deleted", file_name));
                                }
                                catch (Exception ex) {
                                    Log.e(TAG, String.format("delete EXCEPTION: %s", ex.getMessage()));
                                }
                            }

                        }
                    }
                }
            }

            // An exception before this point skips the commit, so files already deleted in the
            // loop keep their records.
            editor.commit();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Deletes every file directly inside the cache directory, then clears every key in the
     * AdConstants.PROFILE_KEY preferences file, not only cache timestamps; normal_get calls it
     * when a resume request gets 416.
     */
    public static void CleanCacheDirectory(Context context) {
        String mra_path = getCacheDirectory(context);

        File dir2 = new File(mra_path);
        File[] files = dir2.listFiles();

        if (files!=null) {
            try {
                if(files.length>0) {
                    // delete all
                    for (File check_file : files) {
                        check_file.delete();
                    }
                }
            }
            catch (Exception ex) {

            }
        }

        try {
            // clean all record
            Context ctx = context;
            SharedPreferences set_path_mtr = ctx.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = set_path_mtr.edit();
            editor.clear();
            editor.commit();
        }
        catch (Exception ex) {

        }
    }

    /**
     * @return true if a valid, not expired cache file exists; its path is then written to out_path
     */
    public static boolean check_loaded(String url, String ext, Context context, StringBuilder out_path) {

        boolean loaded_ok = false;

        // The same hash names the file in normal_get and the record in normal_load, so all three
        // agree on one url.
        String session_id = MUtils.SHA1(url);

        // check shared preference
        SharedPreferences set_path_mtr = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);

        Log.e(TAG, String.format("check_loaded: session_id[%s]", session_id));

        if(set_path_mtr!=null) {

            long current_time = System.currentTimeMillis();

            long record_time = set_path_mtr.getLong(session_id, 0);
            Log.e(TAG, String.format("getLong:%s=%d", session_id, record_time) );

            // A missing key reads as 0, so a url never downloaded, or whose record was removed,
            // returns false without touching the file.
            if( record_time>0) {

                // check current
                String temp_file_path = String.format("%s/%s.%s", getCacheDirectory(context), session_id, ext);

                // log
                Log.e(TAG, String.format("last create success: %.2f hours ago",
                        (current_time-record_time)/(3600*1000.0f)));

                // Example: a record written three days ago has an age of 259,200,000 ms, under the
                // 604,800,000 ms limit, so the file goes on to the format check.
                if((current_time-record_time)<expired_time) {
                    // not expired

                    if( FileExtractor.check(temp_file_path, context)) {

                        loaded_ok = true;

                        // check pass
                        if(out_path!=null) {
                            // out_path is emptied first so it ends up holding only this path.
                            if(out_path.length()>0) {
                                out_path.delete(0, out_path.length());
                            }

                            out_path.append(temp_file_path);
                        }

                        Log.e(TAG, String.format("check format ok" ) );
                    }
                    else {
                        // check fail, remove the cache record, delete file
                        SharedPreferences.Editor editor = set_path_mtr.edit();
                        editor.remove(session_id);
                        editor.commit();

                        String notice_msg = "";

                        File del_file = new File(temp_file_path);
                        if (del_file.exists()) {
                            del_file.delete();
                            notice_msg = String.format("check format FAILED! delete this file");
                        } else {
                            notice_msg = String.format("check format FAILED! file missing");
                        }

                        Log.e(TAG, notice_msg);
                    }

                }
                else {
                    // remove the cache record, delete file
                    SharedPreferences.Editor editor = set_path_mtr.edit();
                    // Without the record the file could never pass check_loaded again, so both are
                    // removed together.
                    editor.remove(session_id);
                    editor.commit();

                    File del_file = new File(temp_file_path);
                    if( del_file.exists() ) {
                        del_file.delete();
                    }

                    Log.e(TAG, String.format("file EXPIRED, delete file and record") );
                }

            }
        }

        return loaded_ok;
    }

    /**
     * return path of cache directory
     */
    public static String getCacheDirectory(Context context) {
        // Only a call that finds a writable directory stores it; later calls return that path
        // without touching the file system.
        if(gCacheDirPath==null || gCacheDirPath.length()==0) {

            File extDir = context.getExternalCacheDir();

            // getExternalCacheDir returns null when shared storage is unavailable, in which case
            // the app-internal cache is used.
            if(extDir==null) {
                extDir = context.getCacheDir();
            }

            String ext_cache_path = String.format("%s/%s", extDir.getAbsolutePath(), SUB_DIRECTORY_NAME);

            File my_path = new File( ext_cache_path );
            if(!my_path.exists()) {
                my_path.mkdirs();
            }

            Log.e(TAG, String.format("gCacheDirPath: %s", (gCacheDirPath==null ? "null" : gCacheDirPath)) );

            // Only a writable directory is stored; otherwise the private directory from getDir is
            // tried next.
            if(my_path.canWrite()) {
                gCacheDirPath = my_path.getAbsolutePath();
            }
            else {
                Log.e(TAG, String.format("gCacheDirPath cannot write, try getDir()") );
                // try getDir
                File dir0 = context.getDir( SUB_DIRECTORY_NAME, Context.MODE_PRIVATE);
                if(!dir0.exists()) {
                    dir0.mkdirs();
                }

                Log.e(TAG, String.format("gCacheDirPath: %s", dir0) );

                if(dir0.canWrite()) {
                    gCacheDirPath = dir0.getAbsolutePath();
                }
                else {
                    // When neither directory is writable, gCacheDirPath is left unchanged and
                    // returned as is, and the next call repeats the whole lookup.
                    Log.e(TAG, String.format("gCacheDirPath cannot write, check permission: %s", context.getPackageManager().checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())
                            != PackageManager.PERMISSION_GRANTED));
                }
            }
        }

        return gCacheDirPath;
    }

    /**
     * Downloads url into SHA1(url).ext on the calling thread, resuming an existing partial file
     * with a Range request; exceptions inside are caught and logged, and the returned DownloadRes
     * has complete false on any failure or unexpected status.
     */
    public static DownloadRes normal_get(String url, String ext, Context context, StringBuilder out_path) {

        DownloadRes res = new DownloadRes();
        res.complete = false;
        res.download_bytes = 0;
        res.total_length = 0;
        res.range_start = 0;

        HttpURLConnection conn = null;

        FileOutputStream out = null;

        InputStream is = null;

        try {

            String session_id = MUtils.SHA1(url);

            String temp_file_path = String.format("%s/%s.%s", getCacheDirectory(context), session_id, ext);
            long tick_start = System.currentTimeMillis();
            boolean use_range = false;

            File out_file = new File(temp_file_path);
            // Example: a 4000-byte leftover gives range_start 4000 and the header "bytes=4000-";
            // an empty leftover keeps range_start 0, so the stream opens in truncate mode instead
            // of append.
            if(out_file.exists()) {
                // resume from the end of the existing file
                res.range_start = out_file.length();
                use_range = res.range_start>0;
            }

            // this is out stream
            out = new FileOutputStream(temp_file_path, use_range);

            // !!! block mode !!!
            URL webUrl = new URL(url);
            conn = (HttpURLConnection) webUrl.openConnection();
            conn.setRequestMethod("GET");
            // Only connecting has a 10 second limit; no read timeout is set here, so the read loop
            // waits as long as the connection stays open.
            conn.setConnectTimeout(10 * 1000);

            if(use_range) {
                String range_value = String.format("bytes=%d-", res.range_start);
                conn.setRequestProperty("Range", range_value);
            }

            conn.setRequestProperty("Connection", "close");


            conn.setRequestProperty("User-Agent", MDeviceUtil.getUa());
            conn.setRequestProperty("clid", "YOUR_CLIENT_ID");
            conn.setRequestProperty("version", "3.0");

            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);

            // ----------------------- connect -----------------------
            conn.connect();

            long tick_elapse = System.currentTimeMillis() - tick_start;
            Log.e(TAG, new StringBuilder().append("mtr connect take ").append((tick_elapse/1000.0f)).append("s").toString());

            int respCode = conn.getResponseCode();

            // Any status other than 200 or 206 leaves complete false and reads nothing; for 416,
            // where the stored offset does not fit the server's file, the whole cache and all
            // preference records are wiped so the next attempt starts from zero.
            if( respCode!=HttpURLConnection.HTTP_OK && respCode!=HttpURLConnection.HTTP_PARTIAL ) {
                if( respCode==416 ) {
                    // range error
                    Log.e(TAG, "mtr range error, clean cache directory");
                    CleanCacheDirectory(context);
                }
            }
            else {
                is = conn.getInputStream();

                // A server that ignores Range answers 200 with the full body, and appending it
                // would repeat the first range_start bytes, so the file is reopened in truncate
                // mode.
                if(use_range && respCode==HttpURLConnection.HTTP_OK) {
                    // The server sent the whole body, so the file is rewritten from the start.
                    out.close();
                    out = new FileOutputStream(temp_file_path, false);
                    res.range_start = 0;
                }

                // getContentLength returns -1 when the length is unknown or exceeds int range, and
                // then the completeness test below passes for any number of bytes read.
                int contentLength = conn.getContentLength();

                conn.getHeaderFields();

                tick_start = System.currentTimeMillis();

                int copyhop = 0;

                byte[] buffer = new byte[1024];

                while (true) {
                    int readRes = is.read(buffer);

                    if (readRes == -1) {
                        res.download_bytes = copyhop;
                        // For a 206 reply the reported length covers only the remaining part, so
                        // range_start is added to get the full file size.
                        res.total_length = res.range_start + contentLength;
                        // done
                        if (copyhop >= contentLength) {
                            res.complete = true;

                            if (out_path != null) {
                                if (out_path.length() > 0) {
                                    out_path.delete(0, out_path.length());
                                }

                                out_path.append(temp_file_path);
                            }
                        }

                        tick_elapse = System.currentTimeMillis() - tick_start;
                        Log.e(TAG, new StringBuilder().append("mtr download take ").append((tick_elapse / 1000.0f)).append("s").toString());
                        Log.e(TAG, String.format("mtr download res: range_start=%d, complete=%d, download_bytes=%d, total_length=%d",
                                res.range_start, (res.complete ? 1 : 0), res.download_bytes, res.total_length));
                        break;
                    } else {
                        // Each chunk goes straight to the file, so an interrupted download leaves
                        // the bytes read so far for the next call to resume from.
                        out.write(buffer, 0, readRes);
                        out.flush();

                        copyhop += readRes;
                    }
                }
            }

        }
        catch (Exception ex) {
            // complete stays false here because it is only set at the very end of the read loop.
            ex.printStackTrace();
            Log.e(TAG, String.format("mtr catch exception: %s",ex.getClass().getName()) );
            ex.printStackTrace();
        }
        finally {
            // Cleanup runs on every path, including error statuses where no stream was opened and
            // the variables are still null.
            MUtils.closeStream(is);
            if(conn!=null) {
                conn.disconnect();
            }

            if(out!=null) {

                try {
                    out.flush();
                    out.close();
                }
                catch (Exception ex) {

                }
            }
        }

        return res;
    }

    /**
     * Entry point: returns true when the file of url is cached, downloading it if needed.
     */
    public static boolean normal_load(final String url, final String ext, final Context context, final StringBuilder out_path) {

        String session_id = MUtils.SHA1(url);

        boolean load_ok = false; // return value

        Log.e(TAG, String.format("normal_load: %s", url));

        // first check
        boolean checked = check_loaded(url, ext, context, out_path);
        if( checked ) {

            Log.e(TAG, String.format("check_loaded true, normal_load SUCCESS"));
            load_ok = true;
        }
        else {

            Log.e(TAG, String.format("check_loaded false") );

            // check download sub job
            final mtrDownloadingStatus new_status = new mtrDownloadingStatus();
            mtrDownloadingStatus wait_status;
            boolean is_downloading;
            // Lookup and put share one lock, so two callers for the same url cannot both find no
            // running entry and start two downloads.
            synchronized (downloading_session_list) {
                mtrDownloadingStatus running = downloading_session_list.get(session_id);
                // An entry whose thread already ended is replaced by a new download.
                is_downloading = running!=null && !running.is_end;
                if(is_downloading) {
                    // A joining caller waits on the same status object that the first caller's
                    // thread fills.
                    wait_status = running;
                }
                else {
                    downloading_session_list.put(session_id, new_status);
                    wait_status = new_status;
                }
            }

            if(!is_downloading) {
                // checked fail, no check thread
                // create download sub job
                Log.e(TAG, String.format("not downloading, create download thread...") );

                Thread task = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        mtrDownloadingStatus status = new_status;
                        status.is_end = false;
                        // The entry is put before this thread starts, so the waiter below finds
                        // it at once.

                        Log.e(TAG, String.format("before normal_get") );

                        // normal_get blocks this thread, not the caller, which polls the status
                        // below.
                        status.down_res = normal_get(url, ext, context, out_path);

                        Log.e(TAG, String.format("after normal_get") );

                        MplusAdErrorType lastError = MplusAdErrorType.no_error;

                        // Only a complete download is format-checked, and the timestamp that
                        // check_loaded looks for is written only after FileExtractor.check passes.
                        if(status.down_res.complete) {
                            // add record:key=session_id, value=current time & check cache format

                            long now_time = System.currentTimeMillis();

                            String temp_file_path = String.format("%s/%s.%s", getCacheDirectory(context), session_id, ext);
                            if (FileExtractor.check(temp_file_path, context) ) {
                                // put record, add timestamp
                                SharedPreferences set_path_mtr = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
                                if(set_path_mtr!=null) {
                                    SharedPreferences.Editor editor = set_path_mtr.edit();
                                    Log.e(TAG, String.format("putLong:%s=%d", session_id, now_time));
                                    editor.putLong(session_id, now_time);
                                    editor.commit();
                                }

                                Log.e(TAG, String.format("normal_get all OK"));

                                lastError = MplusAdErrorType.no_error;
                            }
                            else {

                                // A file that fails the check is deleted and its record removed,
                                // so a later call downloads from scratch instead of resuming onto
                                // bad bytes.
                                File del_file = new File(temp_file_path);
                                if(del_file.exists()) {
                                    del_file.delete();
                                }

                                SharedPreferences set_path_mtr = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
                                if(set_path_mtr!=null) {
                                    SharedPreferences.Editor editor = set_path_mtr.edit();
                                    editor.remove(session_id);
                                    editor.commit();
                                }

                                String msg_info = String.format("normal_load complete, but check format FAILED!, delete file and record");
                                Log.e(TAG, msg_info);

                                lastError = MplusAdErrorType.mtr_load_failed;
                            }
                        } // status.down_res.complete

                        else {
                            // The partial file stays on disk without a record, so the next
                            // normal_load resumes it with a Range request.
                            String msg_info = String.format("normal_load failed");
                            Log.e(TAG, msg_info);

                            lastError = MplusAdErrorType.mtr_load_failed;
                        }

                        // These two writes must stay in this order, since the waiter reads
                        // lastError only after it sees is_end true.
                        status.lastError = lastError;
                        status.is_end = true;

                        Log.e(TAG, String.format("download go to end") );
                    }
                });
                task.start();
            }
            else {
                Log.e(TAG, String.format("download thread is running") );
            }

            // wait download thread until download complete
            Log.e(TAG, String.format("wait for download thread until timeout...") );
            long tick_start = System.currentTimeMillis();
            // Polls every 100 ms, so the caller's thread blocks for up to
            // MplusAdHelper.mtr_timeout_millisec plus one sleep interval.
            while (true) {
                long tick_elapse = System.currentTimeMillis() - tick_start;

                // On timeout the download thread keeps running and its map entry stays. A later
                // normal_load for the same url then waits on it while it runs instead of starting another.
                if(tick_elapse>MplusAdHelper.mtr_timeout_millisec) {

                    Log.e(TAG, String.format("wait timeout, break") );
                    gLastError = MplusAdErrorType.mtr_load_timeout;
                    break;
                }
                else {
                    if(wait_status!=null) {
                        mtrDownloadingStatus status = wait_status;
                        if(status.is_end) {
                            Log.e(TAG, String.format("download thread is end") );
                            gLastError = status.lastError;
                            Log.e(TAG, String.format("status.lastError: %s",gLastError.name()) );

                            // Success needs both a complete download and a passed format check; a
                            // joining caller gets the same result as the caller that started the
                            // thread.
                            if(gLastError==MplusAdErrorType.no_error) {
                                Log.e(TAG, String.format("normal_load SUCCESS") );
                                load_ok = true;
                            }

                            // clean this record, unless a newer download already replaced it
                            synchronized (downloading_session_list) {
                                // The identity check stops a late waiter from removing a newer
                                // entry put after this one ended; when several waiters share one
                                // status, only the first actually removes it.
                                if(downloading_session_list.get(session_id)==status) {
                                    downloading_session_list.remove(session_id);
                                }
                            }

                            break;
                        }
                    }

                    try {
                        Thread.sleep(100);
                    }
                    catch(Exception ex) {
                    }
                }
            }

        }

        // false covers a timeout, a failed download and a failed format check alike; gLastError
        // tells them apart.
        return load_ok;
    }

}
