package pk.gov.valletia.agrismart.library.server;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the application, built on the application context so that no
 * activity is kept alive by it.
 */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue mInstance;
    private Context mContext;
    private RequestQueue mRequestQueue;

    private CustomVolleyRequestQueue(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * A new application context (a fresh process or test) gets a new queue; the old one is
     * stopped.
     */
    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != applicationContext) {
            if (mInstance != null) {
                mInstance.mRequestQueue.stop();
            }
            mInstance = new CustomVolleyRequestQueue(applicationContext);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
