package br.com.obnelia.tools.parser.util;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilitário para manipulação de strings.
 */
public final class UtilsString
{
    /**
     * {@link String} representando o schema http.
     */
    private static final String HTTP_PREFIX = "http://";

    /**
     * {@link String} representando o schema https.
     */
    private static final String HTTPS_PREFIX = "https://";

    /**
     * {@link String} representando o schema websocket.
     */
    private static final String WS_PREFIX = "ws://";

    /**
     * Constante LOCALE_VALUE.
     */
    private static final Locale LOCALE_VALUE = new Locale("pt", "BR");

    /**
     * Constructor privado.
     */
    private UtilsString()
    {
        // empty
    }

    /**
     * Valida se é uma string de url válida.
     *
     * @param str
     *            String com a url.
     *
     * @return True caso seja uma url válida.
     */
    public static boolean isUrlValid(String str)
    {
        return !StringUtils.isBlank(str) && !StringUtils.containsWhitespace(StringUtils.trim(str)) && (str.startsWith(HTTP_PREFIX) || str.startsWith(HTTPS_PREFIX));
    }

    /**
     * Valida se é uma string de websocket válida.
     *
     * @param str
     *            string com a url do websocket.
     *
     * @return Caso seja uma string de conexão de websocket válida.
     */
    public static boolean isWsValid(String str)
    {
        return !StringUtils.isBlank(str) && !StringUtils.containsWhitespace(StringUtils.trim(str)) && str.startsWith(WS_PREFIX);

    }

    /**
     * Método para "normalizar" a string.
     *
     * @param value Valor a ser normalizado
     *
     * @return Valor normalizado
     */
    public static String normalize(final String value)
    {
        if (value == null)
        {
            return null;
        }

        return value.toLowerCase(LOCALE_VALUE).replaceAll(HTTP_PREFIX, "").replaceAll(HTTPS_PREFIX, "").replaceAll("[àáâãä]", "a").replaceAll("[èéêë]", "e")
                .replaceAll("[ìíîï]", "i").replaceAll("[òóôõö]", "o").replaceAll("[ùúûü]", "u").replaceAll("[ç]", "c").replaceAll("[-]", " ")
                .replaceAll("[^a-zA-Z0-9:;,_\\. \\-]", "");
    }

}
