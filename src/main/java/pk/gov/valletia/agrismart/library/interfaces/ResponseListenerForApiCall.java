/*
 * Receives the result of a Volley request: either the response body as a string or the
 * VolleyError.
 */
package pk.gov.valletia.agrismart.library.interfaces;

import com.android.volley.VolleyError;

public interface ResponseListenerForApiCall {
    public void onSuccess(String response);

    public void onError(VolleyError error);
}
