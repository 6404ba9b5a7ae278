package pk.gov.valletia.agrismart.library.server;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A StringRequest that sends the given headers, and the params as the form body of a POST or as
 * the query string of a GET.
 */
public class CustomStringRequest extends StringRequest {

    private Map<String, String> mParams;
    private Map<String, String> mHeaders;

    /**
     * tag, when not null, becomes the request's tag, so the queue can cancel by it.
     */
    public CustomStringRequest(Context context, int method, String url, Map<String, String> params, Map<String, String> headers, Object tag,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, method == Request.Method.GET ? appendQuery(url, params) : url, listener, errorListener);
        mParams = params;
        mHeaders = headers;
        if (tag != null) {
            setTag(tag);
        }
    }

    private static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (mHeaders != null) {
            return mHeaders;
        }
        return super.getHeaders();
    }

    /**
     * Volley writes these as the form-encoded body of a POST; a GET has no body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (getMethod() == Request.Method.GET) {
            return null;
        }
        return mParams;
    }
}
