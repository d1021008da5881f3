package component.net.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;

import component.net.exception.NetWorkException;
import component.net.util.OkHttpUtil;
import component.toolkit.utils.LogUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() runs it on the calling thread and parses the whole body into the
 * given class with fastjson.
 */
public class NetRequest {
    /**
     * ASM off, as fastjson has it on Android: its ASM readers fail on the field `data` that the
     * models inherit from a generic base (class X extends BaseModel<X>).
     */
    private static final ParserConfig parser = new ParserConfig();

    static {
        parser.setAsmEnable(false);
    }

    private final Request request;

    NetRequest(Request request) {
        this.request = request;
    }

    public <T> T execute(Class<T> clazz) throws IOException, NetWorkException {
        try (Response response = OkHttpUtil.getClient().newCall(request).execute()) {
            if (OkHttpUtil.debug) LogUtils.d("OkHttpUtil", request.method() + " " + request.url() + " -> " + response.code());
            if (!response.isSuccessful()) {
                throw new NetWorkException("HTTP " + response.code() + " " + request.url());
            }
            return JSON.parseObject(response.body().string(), clazz, parser);
        }
    }
}
