package br.com.obnelia.tools.communication.request.util;

import android.net.Uri;

import br.com.obnelia.tools.communication.request.KeyValuePair;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Metodos utilitarios para montar parametros de requisicoes e ler cookies das respostas.
 */
public final class RequestUtil {

	private static final String SET_COOKIE_HEADER = "Set-Cookie";
	private static final String PARAMS_ENCODING = "UTF-8";

	private RequestUtil() {
		// Classe utilitaria
	}

	/**
	 * Monta um mapa chave/valor a partir de uma lista de pares, mantendo a ordem da lista.
	 *
	 * @param params a lista de pares.
	 * @return o mapa; para uma chave repetida vale o ultimo valor.
	 */
	public static Map<String, String> buildParamsMap(final List<KeyValuePair> params) {
		final Map<String, String> map = new LinkedHashMap<>();
		if (params != null) {
			for (final KeyValuePair pair : params) {
				map.put(pair.getKey(), pair.getValue());
			}
		}
		return map;
	}

	/**
	 * Acrescenta os parametros na query string da URL, codificados em UTF-8.
	 * <p>
	 * Exemplo: ("http://h/c", [p=smart, app=guia], true) resulta em "http://h/c?app=guia&amp;p=smart".
	 *
	 * @param url a URL base; se ja tiver query string, os parametros sao acrescentados com "&amp;".
	 * @param params os parametros (pode ser null ou vazio, e a URL volta sem alteracao).
	 * @param sort true para ordenar os parametros pela chave.
	 * @return a URL com a query string.
	 */
	public static String rewriteUrl(final String url, final List<KeyValuePair> params, final boolean sort) {
		if (url == null || params == null || params.isEmpty()) {
			return url;
		}
		final List<KeyValuePair> pairs = new ArrayList<>(params);
		if (sort) {
			// Ordenacao estavel: chaves repetidas mantem a ordem original
			Collections.sort(pairs);
		}
		final StringBuilder builder = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for (final KeyValuePair pair : pairs) {
			builder.append(separator);
			builder.append(Uri.encode(pair.getKey(), PARAMS_ENCODING));
			builder.append('=');
			if (pair.getValue() != null) {
				builder.append(Uri.encode(pair.getValue(), PARAMS_ENCODING));
			}
			separator = '&';
		}
		return builder.toString();
	}

	/**
	 * Monta uma lista de pares a partir de chaves e valores intercalados.
	 * <p>
	 * Exemplo: ("p", "smart", "v", "1.0") resulta em [p=smart, v=1.0]. Uma chave final sem valor e ignorada.
	 *
	 * @param keyValue chaves e valores intercalados.
	 * @return a lista de pares.
	 */
	public static List<KeyValuePair> buildKeyValuePairList(final String... keyValue) {
		final List<KeyValuePair> list = new ArrayList<>();
		if (keyValue != null) {
			for (int i = 0; i + 1 < keyValue.length; i += 2) {
				list.add(new KeyValuePair(keyValue[i], keyValue[i + 1]));
			}
		}
		return list;
	}

	/**
	 * Le os cookies do header "Set-Cookie" da resposta (o nome do header e comparado sem diferenciar maiusculas).
	 * <p>
	 * O mapa de headers do Volley guarda um valor por nome, entao so o ultimo "Set-Cookie" recebido chega aqui.
	 *
	 * @param headers os headers da resposta.
	 * @return os cookies lidos; lista vazia se nao houver nenhum ou se o header for invalido.
	 */
	public static List<Cookie> parseSetCookieHeaders(final Map<String, String> headers) {
		final List<Cookie> cookies = new ArrayList<>();
		if (headers != null) {
			for (final Map.Entry<String, String> header : headers.entrySet()) {
				if (SET_COOKIE_HEADER.equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
					try {
						for (final HttpCookie httpCookie : HttpCookie.parse(header.getValue())) {
							cookies.add(toCookie(httpCookie));
						}
					} catch (final IllegalArgumentException e) {
						// Header mal formado: nenhum cookie e lido dele
					}
				}
			}
		}
		return cookies;
	}

	private static Cookie toCookie(final HttpCookie httpCookie) {
		final BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
		cookie.setDomain(httpCookie.getDomain());
		cookie.setPath(httpCookie.getPath());
		cookie.setSecure(httpCookie.getSecure());
		// Max-Age (ou Expires convertido pelo HttpCookie) em segundos; -1 indica cookie de sessao
		if (httpCookie.getMaxAge() >= 0) {
			cookie.setExpiryDate(new Date(System.currentTimeMillis() + httpCookie.getMaxAge() * 1000L));
		}
		return cookie;
	}
}
