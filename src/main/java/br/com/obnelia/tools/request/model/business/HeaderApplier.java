/*
 * Adds configured headers to an outgoing request: when the request setup config exists and is
 * enabled, every header rule whose URL regex matches the request URL contributes its fields, and
 * the same request object is returned.
 */
package br.com.obnelia.tools.request.model.business;

import br.com.obnelia.tools.request.UOLRequestSingleton;

import com.android.volley.HeaderRequestInterface;
import com.android.volley.UOLHeadersApplierInterface;

import java.util.Map;

/**
 * The Class Headers Applier class.
 * <p>
 * Adds the headers rules to the requests.
 */
public class HeaderApplier implements UOLHeadersApplierInterface {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HeaderRequestInterface applyHeadersRules(HeaderRequestInterface request) {
		if (request != null && UOLRequestSingleton.getInstance().getRequestSetupConfigBean() != null && UOLRequestSingleton.getInstance().getRequestSetupConfigBean().isEnabled())
		{
			// If two matching rules set the same name, the later rule's value wins.
			Map<String, String> headers = UOLRequestSingleton.getInstance().getRequestSetupConfigBean().getHeaders(request.getUrl());

			for (String key : headers.keySet())
			{
				request.addHeader(key,headers.get(key));
			}
		}
		return request;
	}
}
