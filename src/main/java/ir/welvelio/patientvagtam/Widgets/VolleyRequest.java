package ir.welvelio.patientvagtam.Widgets;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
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
                // Search words go into the addresses as typed: spaces and Persian letters are
                // escaped here, as a URL carries them.
                requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                        new HurlStack(url -> Uri.encode(url, ":/?#[]@!$&'()*+,;=%")));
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
