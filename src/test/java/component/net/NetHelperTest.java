/*
 * Runs NetHelper's GET and POST builders against a local JDK HttpServer. Its /echo handler answers
 * with JSON holding the method and the params it received. Each test checks the parsed Echo model,
 * or that an error status raises NetWorkException. The server is started on a free port before
 * each test and stopped after it.
 */
package component.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import component.net.exception.NetWorkException;

public class NetHelperTest {
    /**
     * A response envelope: a code plus a data payload whose type comes from the type argument.
     */
    public static class Base<T> {
        public int code;
        public T data;
    }

    /** Shaped like the app's models: class X extends BaseModel<X>. */
    public static class Echo extends Base<Echo> {
        /**
         * Filled from the nested data object, for example "GET id=7". On the outer Echo it stays
         * null.
         */
        public String echo;
    }

    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back into url below. Backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method and the params it got, from the query or the form body.
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The query is used when present, otherwise the form body. A GET without params has
            // neither, which gives an empty string.
            String params = exchange.getRequestURI().getRawQuery() != null ? exchange.getRequestURI().getRawQuery() : body;
            byte[] answer = ("{\"code\":200,\"data\":{\"echo\":\"" + exchange.getRequestMethod() + " " + params + "\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            // Empty params answer 500, which httpErrorRaises relies on. For example, GET ?id=7
            // gives 200 with the echo "GET id=7".
            exchange.sendResponseHeaders(params.isEmpty() ? 500 : 200, answer.length);
            // Closing the response body completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getSendsParamsInQueryAndParsesTheModel() throws Exception {
        Echo echo = NetHelper.getInstance().doGet().url(url).addParam("id", "7").build().execute(Echo.class);
        assertEquals(200, echo.code);
        assertEquals("GET id=7", echo.data.echo);
    }

    @Test
    public void postSendsParamsAsForm() throws Exception {
        Echo echo = NetHelper.getInstance().doPost().url(url).addParam("id", "7").build().execute(Echo.class);
        assertEquals("POST id=7", echo.data.echo);
    }

    @Test(expected = NetWorkException.class)
    public void httpErrorRaises() throws Exception {
        NetHelper.getInstance().doGet().url(url).build().execute(Echo.class);
    }
}
