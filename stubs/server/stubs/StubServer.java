/*
 * The service this imitates also requires an access token and puts a log id in each answer. Here
 * no token is read and no log id is sent. Any failure, including tesseract being absent, comes
 * back as the single image format error.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend and the OCR service, which can't be reached from here: one small
 * server on a free loopback port. getPolicyInfo answers stubs/privacy.txt (type 0) or
 * stubs/agreement.txt (type 1) as PolicyModel JSON; accurate_basic decodes the base64 picture and
 * answers the lines that Debian's tesseract reads in it, or error_code and error_msg. start() points
 * the app at it through the system properties api.baseUrl and ocr.url.
 */
public final class StubServer {

    private static final Gson gson = new Gson();

    /**
     * For a test class: the server runs while its tests run.
     */
    public static ExternalResource rule() {
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws IOException {
                server = start();
            }

            @Override
            protected void after() {
                server.stop(0);
            }
        };
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/m/api/getPolicyInfo", StubServer::policy);
        server.createContext("/ocr/accurate_basic", StubServer::ocr);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.baseUrl", base + "/m/");
        System.setProperty("ocr.url", base + "/ocr/accurate_basic");
        return server;
    }

    private static void policy(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        Map<String, Object> answer = new HashMap<>();
        String file = query.equals("type=0") ? "stubs/privacy.txt" : query.equals("type=1") ? "stubs/agreement.txt" : null;
        if (file == null) {
            answer.put("code", 0);
            answer.put("msg", "unknown type");
        } else {
            Map<String, String> obj = new HashMap<>();
            obj.put("privContent", new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim());
            answer.put("code", 200);
            answer.put("obj", obj);
        }
        send(exchange, answer);
    }

    private static void ocr(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        File picture = File.createTempFile("ocr", ".img");
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String image = URLDecoder.decode(body.replaceFirst("^image=", ""), "UTF-8");
            Files.write(picture.toPath(), Base64.getDecoder().decode(image));
            Process tesseract = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) throw new IOException("tesseract failed");
            List<Map<String, String>> words = new ArrayList<>();
            for (String line : out.split("\n")) {
                if (line.trim().isEmpty()) continue;
                Map<String, String> word = new HashMap<>();
                word.put("words", line.trim());
                words.add(word);
            }
            answer.put("words_result", words);
            answer.put("words_result_num", words.size());
        } catch (Exception e) {
            answer.put("error_code", 216201);
            answer.put("error_msg", "image format error");
        } finally {
            picture.delete();
        }
        send(exchange, answer);
    }

    private static void send(HttpExchange exchange, Object answer) throws IOException {
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
