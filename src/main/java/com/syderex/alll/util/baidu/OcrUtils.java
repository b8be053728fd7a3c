/*
 * Sends one picture to the OCR service and returns its text. A new thread posts the form-encoded
 * base64 image, parses the JSON reply, and posts the outcome to the callback through a Handler on
 * the main looper. Each request calls exactly one of onSuccess or onFail.
 */
package com.syderex.alll.util.baidu;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 文字识别
 */
public class OcrUtils {

    /**
     * 通用文字识别（高精度版）; the system property ocr.url points it at another service, such as a
     * stand-in on this machine.
     */
    private static final String ACCURATE_BASIC = "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic";

    /**
     * Posts the base64 picture on a worker thread; the recognised lines, joined by newlines, or the
     * failure come back on the UI thread.
     */
    public static void accurateBasic(Context context, String image, Callback callback) {
        Handler handler = new Handler(context.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ocr.url", ACCURATE_BASIC)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    // Base64 contains +, / and =, which URL encoding turns into escapes so that
                    // the form value arrives intact.
                    out.write(("image=" + URLEncoder.encode(image, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                JsonObject json;
                // getInputStream throws for an HTTP error status, and the catch below reports that
                // as a failure.
                try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                // A reply that contains error_msg counts as a failure even when the HTTP status is
                // a success. The message is passed to onFail unchanged.
                if (json.has("error_msg")) {
                    String msg = json.get("error_msg").getAsString();
                    handler.post(() -> callback.onFail(msg));
                    return;
                }
                StringBuilder text = new StringBuilder();
                // Lines are joined with a single newline between them, so entries HELLO and 2026
                // give HELLO\n2026. An empty array gives an empty success. A missing words_result
                // makes this loop throw, which ends in the catch.
                for (JsonElement word : json.getAsJsonArray("words_result")) {
                    if (text.length() > 0) text.append('\n');
                    text.append(word.getAsJsonObject().get("words").getAsString());
                }
                handler.post(() -> callback.onSuccess(text.toString()));
            } catch (Exception e) {
                handler.post(() -> callback.onFail("识别失败：" + e.getMessage()));
            }
        }).start();
    }
}
