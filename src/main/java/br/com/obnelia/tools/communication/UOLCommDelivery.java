package br.com.obnelia.tools.communication;

import android.os.Handler;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * This Class implements a delivery mecanism.
 * Handles Timeout delivery for auto cancel timeout. 
 *
 * @see ExecutorDelivery
 */
class UOLCommDelivery extends ExecutorDelivery {

    public UOLCommDelivery(Handler handler) {
        super(handler);
    }

    /**
     * @see ExecutorDelivery#postError(Request, VolleyError)
     */
    public void postTimeout(final Request<?> request, final VolleyError error) {
        super.postError(request, error);
    }

}
