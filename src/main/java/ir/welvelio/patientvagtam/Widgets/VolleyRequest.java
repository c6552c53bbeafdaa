package ir.welvelio.patientvagtam.Widgets;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley RequestQueue. Every `new VolleyRequest(context)` shares it; the
 * queue is created on first use from the application context, so no Activity is kept alive by it.
 */
public class VolleyRequest {

    private static RequestQueue requestQueue;

    public VolleyRequest(Context context) {
        synchronized (VolleyRequest.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    /**
     * Queues the request; its listeners run later on the main thread.
     */
    public <T> void AddToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
