package br.com.obnelia.tools.communication.request;

import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

/**
 * Requisicao do UOLComm cujo corpo e lido como texto e transformado em T pelo listener
 * ({@link UOLCommRequestListener#doBackgroundProcessing}), na thread da rede.
 */
public class UOLObjectDataRequest<T> extends AbstractUOLRequest<T> {

    /**
     * Construtor.
     *
     * @param commRequest a descricao da requisicao.
     * @param listener o listener da requisicao.
     */
    public UOLObjectDataRequest(final UOLCommRequest commRequest, final UOLCommRequestListener<T> listener) {
        super(commRequest, listener);
    }

    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        // A codificacao da requisicao tem prioridade; sem ela vale o charset do Content-Type (ISO-8859-1 se ausente)
        String encoding = getResponseEncoding();
        if (StringUtils.isBlank(encoding)) {
            encoding = HttpHeaderParser.parseCharset(response.headers);
        }
        final String body;
        try {
            body = new String(response.data, encoding);
        } catch (final UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        // Os headers e cookies sao guardados antes do processamento, que os recebe
        parseResponseHeaders(response);
        return Response.success(deliveryDoBackgroundProcessing(body), HttpHeaderParser.parseCacheHeaders(response));
    }
}
