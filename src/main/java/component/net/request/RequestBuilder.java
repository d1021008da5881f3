/*
 * Gathers a method, url, headers and params, then build() turns them into an OkHttp Request
 * wrapped in a NetRequest. The url is parsed from url() alone or resolved against baseUrl(), and a
 * non-null host given to the constructor replaces the parsed host. Headers and params keep
 * insertion order in LinkedHashMaps, and a repeated key keeps only its last value. The setters
 * only record values, so they can be called in any order before build().
 */
package component.net.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects one request. GET sends the params in the query; POST sends them as a form, or as a
 * multipart form when a file is added. Null header and param values are left out.
 */
public class RequestBuilder {
    private final String method;
    private final String host;
    private String baseUrl;
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Set through the Mapper overload of addParams; its path, nameKey and fileKey drive the
     * multipart branch of build().
     */
    private Mapper<String, String, String> file;

    public RequestBuilder(String method, String host) {
        this.method = method;
        this.host = host;
    }

    /** Base that a relative url() is resolved against; an absolute url() is used as it is. */
    public RequestBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        if (value != null) headers.put(name, value);
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        if (value != null) params.put(key, value);
        return this;
    }

    public RequestBuilder param(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder addParams(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        return addParams(params);
    }

    /**
     * Unlike the map overload, this replaces any earlier file instead of merging, so at most one
     * file is uploaded.
     */
    public RequestBuilder addParams(Mapper<String, String, String> file) {
        this.file = file;
        return this;
    }

    public NetRequest build() {
        HttpUrl.Builder target = (baseUrl == null ? HttpUrl.get(url) : HttpUrl.get(baseUrl).resolve(url)).newBuilder();
        if (host != null) target.host(host);
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // Any method other than GET, including null, takes a POST branch; the method string itself
        // is never passed to OkHttp.
        if ("GET".equals(method)) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                target.addQueryParameter(param.getKey(), param.getValue());
            }
        } else if (file != null) {
            File upload = new File(file.path);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
            // The file's name also goes out as an ordinary text field under nameKey, next to the
            // file part under fileKey.
            body.addFormDataPart(file.nameKey, upload.getName());
            body.addFormDataPart(file.fileKey, upload.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), upload));
            request.post(body.build());
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            request.post(body.build());
        }
        // The url is set last because target is complete only after the GET branch has added its
        // query parameters.
        return new NetRequest(request.url(target.build()).build());
    }
}
