/*
 * Part of the stand-in for the portal server the app calls (portal.example / api.example), which
 * cannot be had: see PortalServer. This class reads the body of a POST, in either of the two
 * encodings the app sends: application/x-www-form-urlencoded (savebulk) or multipart/form-data
 * (form_data plus the picture parts image1..n).
 */
package pk.gov.valletia.stubportal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FormParts {

    /** A file part: its field name, its file name (or null) and its bytes. */
    static class FilePart {
        final String name;
        final String fileName;
        final byte[] data;

        FilePart(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<FilePart> files = new ArrayList<>();

    static FormParts read(String contentType, byte[] body) {
        FormParts form = new FormParts();
        String boundary = contentType == null ? null : parameter(contentType, "boundary");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && boundary != null) {
            form.readMultipart(body, boundary);
        } else {
            form.fields.putAll(urlEncoded(new String(body, StandardCharsets.UTF_8)));
        }
        return form;
    }

    /** name=value pairs joined by '&', as in a query string or a form body. */
    static Map<String, String> urlEncoded(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each part follows a line "--boundary" and ends at the CRLF before the next one; the last
     * boundary is followed by "--". A part with a filename is a file, one without is a field.
     */
    private void readMultipart(byte[] body, String boundary) {
        // A CRLF in front lets the first delimiter be found like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(data, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(data, delimiter, headersEnd + headerEnd.length);
            if (next < 0) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + headerEnd.length, next);
            String name = parameter(headers, "name");
            String fileName = parameter(headers, "filename");
            if (fileName != null) {
                files.add(new FilePart(name, fileName, content));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    /** The value of key=value or key="value" in a header line; "name" does not match "filename". */
    private static String parameter(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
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
}
