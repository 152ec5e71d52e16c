/*
 * Sends a blocking HTTP POST through HttpURLConnection. Each non-null map value becomes a request
 * header, and an optional body is written as UTF-8 form data. The result is the response headers,
 * keeping the first value per name, in a case-insensitive TreeMap. The response body is read and
 * discarded, so callers get data only from headers. Every two-argument entry point sends an empty
 * body. Any exception is logged and gives null, and once opened the connection is disconnected on
 * every path.
 */
package authcommon;

import android.content.Context;

import com.cmcc.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The sign-in SDK's HTTP: a synchronous POST whose map entries are request headers; the answer is
 * the response headers (names looked up without regard to case), or null when the server cannot
 * be reached.
 */
public final class SsoHttpClient {
    /**
     * Applies to both connecting and reading, so a call can block about 15 s in each phase.
     */
    private static final int TIMEOUT_MS = 15000;

    private SsoHttpClient() {
    }

    public static Map<String, String> post(String url, Map<String, String> headers) {
        return post(url, headers, null);
    }

    /** HTTPS goes through the platform's HttpsURLConnection and trust store. */
    public static Map<String, String> postHttps(Context context, String url, Map<String, String> headers) {
        return post(url, headers, null);
    }

    public static Map<String, String> sendRequest(String url, Map<String, String> headers) {
        return post(url, headers, null);
    }

    public static Map<String, String> sendHttpsRequest(String url, Map<String, String> headers) {
        return post(url, headers, null);
    }

    /** As post, with a form body. */
    public static Map<String, String> post(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            // headers must not be null; a null map throws inside the try, and the call returns
            // null.
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Without a body an empty array is still written, so the request goes out as a POST
            // with zero-length content.
            byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            if (body != null) {
                // Set after the caller's headers, so it replaces any Content-Type the map
                // supplied.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // getResponseCode does not throw for statuses such as 404, so the headers of error
            // responses are still returned.
            int status = conn.getResponseCode();
            Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The status line appears under a null key and is skipped. For a repeated header,
                // only the first value in its list is kept.
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    result.put(e.getKey(), e.getValue().get(0));
                }
            }
            // For status 400 and above the body comes from getErrorStream, which may be null,
            // hence the check below.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                byte[] buf = new byte[1024];
                while (in.read(buf) != -1) {
                    // drain so the connection can be reused
                }
                in.close();
            }
            return result;
        } catch (Exception e) {
            LogUtil.error("post " + url + " failed: " + e.getLocalizedMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
