// Stand-in for the app's backend server (not part of the app): one API request, with its
// multipart/form-data body parsed by hand. The text part "data" holds the JSON the app sends;
// file parts keep their part name ("image", "files[c][f]", ...).
package hfdserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns one API request body into a JSON object plus a list of file parts. Multipart bodies are
 * split by a byte search for the boundary, url-encoded bodies are decoded pair by pair, and any
 * other non-empty body is taken whole as the data text. A non-blank "data" text must parse to a
 * JSON object or the constructor throws a 400 Refusal, and malformed JSON escapes as Gson's
 * JsonParseException. Other text fields are then added as string properties without overriding
 * keys the JSON already has, and handlers read them through str and file parts through files.
 */
final class HFDRequest {

    /** A file part of the body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A refusal: sent with its status and {"msg": ..., "error": ...}. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    final String route;
    /** Base of this server as the client reached it, e.g. "http://127.0.0.1:8080". */
    final String base;
    /** The client asked for Spanish (Accept-Language: es). */
    final boolean es;
    final JsonObject data;
    final List<Part> files = new ArrayList<>();
    /** The requesting user and the hotel the request is about, set by HFDBase.auth. */
    JsonObject user;
    JsonObject hotel;

    HFDRequest(String route, String base, String language, String contentType, byte[] body) {
        this.route = route;
        this.base = base;
        this.es = language != null && language.toLowerCase().startsWith("es");
        Map<String, String> text = new LinkedHashMap<>();
        String boundary = param(contentType, "boundary");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && boundary != null) {
            parseMultipart(body, boundary, text);
        } else if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (!pair.isEmpty()) {
                    text.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        } else if (body.length > 0) {
            text.put("data", new String(body, StandardCharsets.UTF_8));
        }
        JsonObject parsed = new JsonObject();
        String json = text.remove("data");
        if (json != null && json.trim().length() > 0) {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) {
                throw new Refusal(400, "The data part must be a JSON object");
            }
            parsed = e.getAsJsonObject();
        }
        for (Map.Entry<String, String> other : text.entrySet()) {
            if (!parsed.has(other.getKey())) {
                parsed.addProperty(other.getKey(), other.getValue());
            }
        }
        this.data = parsed;
    }

    String str(String key) {
        return HFDStore.str(data, key);
    }

    /** The file parts whose name starts with the prefix, in body order. */
    List<Part> files(String prefix) {
        List<Part> list = new ArrayList<>();
        for (Part part : files) {
            if (part.name.startsWith(prefix)) {
                list.add(part);
            }
        }
        return list;
    }

    static Refusal refuse(int status, String msg) {
        return new Refusal(status, msg);
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> text) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            int headers = indexOf(body, headerEnd, start);
            if (next < 0 || headers < 0 || headers > next) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            String head = new String(body, start, headers - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headers + 4, Math.max(headers + 4, end));
            String disposition = header(head, "content-disposition");
            String name = param(disposition, "name");
            String filename = param(disposition, "filename");
            if (name != null) {
                if (filename == null) {
                    text.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    files.add(new Part(name, filename, header(head, "content-type"), content));
                }
            }
            pos = next;
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** A parameter of a header value, e.g. boundary=... or name="...". */
    private static String param(String value, String name) {
        if (value == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=(\"([^\"]*)\"|[^;]*)", Pattern.CASE_INSENSITIVE).matcher(value);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1).trim();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
