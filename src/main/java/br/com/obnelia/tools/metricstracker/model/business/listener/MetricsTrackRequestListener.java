/*
 * Turns a metrics track response from the proxy into a call on the tracker manager singleton.
 * onSuccess converts the custom dimension keys to integer indexes, then picks by track type
 * between sending an event and sending a screen view, passing those dimensions along. Null data is
 * logged as an error, and a null type sends nothing. Errors and timeouts are only logged, and
 * nothing is retried.
 */
package br.com.obnelia.tools.metricstracker.model.business.listener;

import android.util.Log;
import android.util.SparseArray;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsTrackBean;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsTrackCustomDimensionsBean;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsTrackType;
import br.com.obnelia.tools.request.model.business.UIRequestListener;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class MetricsTrackRequestListener implements UIRequestListener<MetricsTrackBean>
{
    private static final String LOG_TAG = MetricsTrackRequestListener.class.getSimpleName();

    @Override
    public void onSuccess(final MetricsTrackBean data, final List<Cookie> cookies, final Map<String, String> headers)
    {
        if (data != null)
        {
            Log.d(LOG_TAG, "Dados recebidos do proxy de métricas: " + data);
            final MetricsTrackType metricsTrackType = data.getType();
            if (metricsTrackType != null)
            {
                // Dimensions are keyed by their numeric index. For example, key "3" with value "x"
                // is stored at index 3.
                final SparseArray<String> auxCustomDimensions = new SparseArray<String>();
                final MetricsTrackCustomDimensionsBean customDimensionsBean = data.getCustomDimensions();
                if (customDimensionsBean != null)
                {
                    final Map<String, String> customDimensions = customDimensionsBean.getCustomDimensions();
                    for (String customDimensionsName : customDimensions.keySet())
                    {
                        try
                        {
                            // A key such as "abc" throws NumberFormatException, is logged and
                            // skipped, and the other dimensions still go through. Keys that parse
                            // to the same index, such as "3" and "03", overwrite each other, and
                            // which value remains depends on keySet order.
                            auxCustomDimensions.put(Integer.parseInt(customDimensionsName), customDimensions.get(customDimensionsName));
                        }
                        catch (final NumberFormatException e)
                        {
                            Log.e(LOG_TAG, "Erro ao converter a dimensão personalizada: " + customDimensionsName);
                        }
                    }
                }

                // The type was checked for null above, so the switch cannot receive null here.
                switch (data.getType())
                {
                    case ACTION:
                        // ACTION passes the event fields and the dimensions. SCREEN_VIEW passes
                        // only the track, the screen name and the dimensions.
                        UOLMetricsTrackerManager.getInstance().sendEventTrack(data.getTrack(), data.getScreenName(), data.getAction(), data.getCategory(),
                                data.getLabel(), data.getValue(), auxCustomDimensions);
                        break;
                    case SCREEN_VIEW:
                        UOLMetricsTrackerManager.getInstance().sendScreenViewTrack(data.getTrack(), data.getScreenName(), auxCustomDimensions);
                        break;
                    // Any other type is logged as a warning and no track is sent.
                    default:
                        Log.w(LOG_TAG, "Tipo da track de métrica inválido.");
                        break;
                }
            }
        }
        else
        {
            Log.e(LOG_TAG, "Resposta do proxy de métricas está inválida.");
        }
    }

    @Override
    public void onError(final int responseCode, final UOLCommRequestException exception)
    {
        Log.e(LOG_TAG, "Ocorreu um erro ao requisitar as informações de métricas para o proxy.", exception);
    }

    @Override
    public void onTimeout()
    {
        Log.e(LOG_TAG, "Ocorreu timeout ao requisitar as informações de métricas para o proxy.");
    }
}
