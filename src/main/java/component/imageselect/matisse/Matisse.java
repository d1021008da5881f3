package component.imageselect.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import component.imageselect.upload.callback.UploadCallback;
import component.imageselect.uploadnew.IUploadParamListener;
import component.imageselect.uploadnew.model.UploadNewEntity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * Picks images with the system picker and uploads them (multipart, part "file", header Authorization) to the
 * upload URL; each answer's data.url goes to the listener and, if the starting activity is one, the UploadCallback.
 * The system picker has its own look and offers the camera itself: authority and theme colour are kept for it.
 */
public final class Matisse {
    private final Activity activity;
    private int maxSelectable = 1;
    private int uploadCount = 1;
    private String uploadUrl;
    private IUploadParamListener listener;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse authority(String authority) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse uploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
        return this;
    }

    public Matisse uploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        return this;
    }

    public Matisse themeColor(int color) {
        return this;
    }

    public Matisse uploadParamListener(IUploadParamListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(Activity activity) {
        PickFragment f = new PickFragment();
        f.matisse = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "matisse").commitNow();
    }

    /** Headless: starts the picker and takes its result. */
    public static class PickFragment extends Fragment {
        Matisse matisse;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (matisse == null) {
                return;
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, matisse.maxSelectable > 1);
            startActivityForResult(pick, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            requireFragmentManager().beginTransaction().remove(this).commit();
            if (resultCode != Activity.RESULT_OK || data == null || matisse == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            Matisse m = matisse;
            new Thread(() -> m.upload(uris.subList(0, Math.min(uris.size(), Math.min(m.uploadCount, m.maxSelectable)))))
                    .start();
        }
    }

    private void upload(List<Uri> uris) {
        List<UploadNewEntity> done = new ArrayList<>();
        String error = null;
        try {
            OkHttpClient client = new OkHttpClient();
            for (Uri uri : uris) {
                byte[] bytes;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bytes = Okio.buffer(Okio.source(in)).readByteArray();
                }
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", "image.jpg", RequestBody.create(MediaType.parse("image/*"), bytes))
                        .build();
                Request request = new Request.Builder().url(uploadUrl).post(body)
                        .header("Authorization", listener.getToken()).build();
                try (Response response = client.newCall(request).execute()) {
                    JSONObject answer = JSON.parseObject(response.body().string());
                    if (answer.getIntValue("code") != 200) {
                        throw new IllegalStateException(answer.getString("msg"));
                    }
                    done.add(new UploadNewEntity(answer.getJSONObject("data").getString("url")));
                }
            }
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        String message = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            listener.uploadNewSuccess(done);
            if (activity instanceof UploadCallback && !done.isEmpty()) {
                ((UploadCallback) activity).uploadSuccess(done.get(0).url);
            }
        });
    }
}
