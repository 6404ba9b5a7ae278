/*
 * Builds a multipart/form-data POST body by hand in getBody. The text fields from getParams come
 * first, then the file parts a subclass returns from getByteData, each opened by the boundary and
 * closed by a final delimiter. The same boundary goes into getBodyContentType so the server can
 * split the parts. The reply is decoded into a String using the charset from its headers and
 * passed to the listener. A headers map given to the constructor replaces Volley's defaults.
 */
package pk.gov.valletia.agrismart.library.server;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import pk.gov.valletia.agrismart.library.utils.ImageUtils;

/**
 * A POST whose body is multipart/form-data: each getParams() entry as a text field, then each
 * getByteData() entry as a file part named by its map key. The reply is read as a string.
 */
public class VolleyMultipartRequest extends Request<String> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * The boundary comes from the creation time in milliseconds and is fixed for this request, so
     * getBody and getBodyContentType always agree. It must not appear inside any part's content.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();

    private Response.Listener<String> mListener;
    private Map<String, String> mHeaders;

    public VolleyMultipartRequest(String url, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (mHeaders != null) {
            return mHeaders;
        }
        return super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    /**
     * The file parts; subclasses override it. None by default.
     */
    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's Request returns null here by default, so there are no text fields unless a
            // subclass overrides getParams.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeText(bos, TWO_HYPHENS + boundary + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    writeText(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // A null value is sent as an empty field rather than being left out.
                    writeText(bos, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }

            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataPart = entry.getValue();
                    writeText(bos, TWO_HYPHENS + boundary + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + dataPart.fileName + "\"" + LINE_END);
                    writeText(bos, "Content-Type: " + dataPart.type + LINE_END + LINE_END);
                    // The file bytes are written raw, with no text encoding, between the part
                    // headers and the line end.
                    bos.write(dataPart.content);
                    writeText(bos, LINE_END);
                }
            }

            // The closing delimiter is the boundary followed by two hyphens. Without it the server
            // cannot tell where the last part ends.
            writeText(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeText(ByteArrayOutputStream bos, String text) throws IOException {
        // All text is written as UTF-8, which matches the charset declared for the text parts.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the reply's Content-Type, and UTF-8 is used when none is
            // given.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * A picture to upload: data is the base64 text ImageUtils made, sent as its decoded bytes.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type;

        /**
         * The name gets .jpg appended, so "photo" is sent as "photo.jpg" with type image/jpeg.
         * Text that is not base64 makes the decode throw IllegalArgumentException from this
         * constructor.
         */
        public DataPart(String name, String data) {
            fileName = name + ".jpg";
            content = ImageUtils.getInstance().convertToByteArray(data);
            type = "image/jpeg";
        }
    }
}
