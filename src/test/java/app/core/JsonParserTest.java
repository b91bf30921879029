/*
 * Exercises JsonParser.makeHttpRequest against a loopback HttpServer that echoes each request's
 * method, body and query back as a JSON object. The server answers the path /empty with an empty
 * JSON array instead. A new server on a free port is started before every test and stopped after
 * it.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JsonParserTest {
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getQuery();
            // String.valueOf turns a missing query into the text "null". That keeps the key
            // present, because org.json's put drops a key given a null value.
            String reply = "/empty".equals(exchange.getRequestURI().getPath()) ? "[]"
                    : new JSONObject().put("method", exchange.getRequestMethod()).put("body", body)
                            .put("query", String.valueOf(query)).toString();
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, not the character count, and closing the stream ends
            // the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAndGetReturnTheServersJson() {
        // The echo shows POST sends the data as the request body, while the GET below sends it as
        // the query string.
        JSONObject posted = new JsonParser().makeHttpRequest(url + "/user.php", "POST", "{\"id\":7}", 5000);
        assertEquals("POST", posted.getString("method"));
        assertEquals("{\"id\":7}", posted.getString("body"));

        JSONObject got = new JsonParser().makeHttpRequest(url + "/user.php", "GET", "id=7", 5000);
        assertEquals("GET", got.getString("method"));
        assertEquals("id=7", got.getString("query"));
    }

    @Test
    public void anEmptyArrayReplyGivesAnEmptyObject() {
        // A top-level array reply comes back as an object with no keys rather than an error.
        assertEquals(0, new JsonParser().makeHttpRequest(url + "/empty", "GET", "", 5000).length());
    }
}
