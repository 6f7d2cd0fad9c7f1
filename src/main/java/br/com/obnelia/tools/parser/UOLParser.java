package br.com.obnelia.tools.parser;

import android.content.Context;

import br.com.obnelia.tools.parser.exception.UOLParseException;
import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.parser.validation.UOLValidation;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.github.fge.jackson.JsonLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import org.unbescape.html.HtmlEscape;

/**
 * Classe responsável por fazer o parse do json.
 */
public final class UOLParser
{
    /**
     * {@link String} representando o código html(decimal) do &quot;.
     */
    private static final String HTML_QUOTE_ESCAPE_DECIMAL_CODE = "&#34;";

    /**
     * {@link String} representando o código html(hex) do &quot;.
     */
    private static final String HTML_QUOTE_ESCAPE_HEX_CODE = "&#x22;";

    /**
     * {@link String} representando o código html do &quot;.
     */
    private static final String HTML_QUOTE_ESCAPE_CODE = "&quot;";

    /**
     * formatação do caractere quote para json.
     */
    private static final String JSON_QUOTE_FORMAT = "\\\\\"";

    /**
     * {@link String} representando o caractere singleQuote.
     */
    private static final String SINGLE_QUOTE = "'";

    /**
     * {@link String} representando o código html de single quote.
     */
    private static final String HTML_SINGLE_QUOTE_ESCAPE_CODE = "&apo;";

    /**
     * Instância singleton.
     */
    private static UOLParser sInstance;

    /**
     * Construtor padrão privado.
     */
    private UOLParser()
    {
        // Não faz nada.
    }

    /**
     * Método para inicializar a classe.
     *
     * @param context
     *            Contexto.
     */
    public void initialize(final Context context)
    {
        // This only forwards the context to UOLSchemaApplier. None of the parse methods call it
        // themselves.
        UOLSchemaApplier.getInstance().initialize(context);
    }

    /**
     * Recupera a instância singleton.
     *
     * @return Recupera a instancia.
     */
    public static UOLParser getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new UOLParser();
        }
        return sInstance;
    }

    /**
     * Método para realizar o parse do json para a classe informada direto do json sem validar com schema.
     *
     * @param json
     *            Json a ser convertido
     * @param objectClass
     *            Classe alvo
     * @param <T>
     *            T alvo
     * @return T
     * @throws UOLParseException
     *             Exceção lançada caso ocorra um erro durante o parse.
     */
    public static <T> T parseJson(final String json, final Class<T> objectClass) throws UOLParseException
    {
        try
        {
            // Malformed input throws IOException here, and it is rethrown with the whole input in
            // the message. Unknown properties are ignored, so extra keys in the JSON never fail
            // binding.
            final JsonNode jsonNode = JsonLoader.fromString(json);
            final ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return objectMapper.treeToValue(jsonNode, objectClass);
        }
        catch (final IOException e)
        {
            throw new UOLParseException("Error parsing json: " + json, e);
        }
    }

    /**
     * Método para realizar o parse do jsonNode para a classe informada. Não será realizada a validação pelo schema.
     *
     * @param jsonNode
     *            JsonNode a ser convertido
     * @param objectClass
     *            Classe alvo
     * @param <T>
     *            T alvo
     * @return T
     * @throws UOLParseException
     *             Exceção lançada caso ocorra um erro durante o parse.
     */
    public static <T> T parseJson(final JsonNode jsonNode, final Class<T> objectClass) throws UOLParseException
    {
        try
        {
            final ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // A new mapper is built on every call, so configuration never leaks between calls.
            return objectMapper.treeToValue(jsonNode, objectClass);
        }
        catch (final IOException e)
        {
            throw new UOLParseException("Error parsing json: " + jsonNode, e);
        }
    }

    /**
     * Método para realizar o parse e validação do json por schema.
     *
     * @param json
     *            Json a ser recebido
     * @param jsonSchema
     *            Schema para validação
     * @param objectClass
     *            Classe alvo
     * @param <T>
     *            Alvo
     * @return T Classe
     * @throws UOLParseException
     *             Caso falhe
     */
    public static <T> T parseAndValidateJson(final String json, final String jsonSchema, final Class<T> objectClass) throws UOLParseException
    {
        // No schema replacements and no subtypes are used.
        return parseAndValidateJson(json, jsonSchema, objectClass, null, null);
    }

    /**
     * Método para realizar o parse e validação do json por schema.
     *
     * @param json
     *            Json a ser recebido
     * @param jsonSchema
     *            Schema para validação
     * @param objectClass
     *            Classe alvo
     * @param jsonSchemaReplace
     *            Map de dados a serem substituídos no schema, a chave do map representa a string a ser substituído e valor a substituição;
     * @param <T>
     *            Alvo
     * @return T Classe
     * @throws UOLParseException
     *             Caso falhe
     */
    public static <T> T parseAndValidateJson(final String json, final String jsonSchema, final Class<T> objectClass,
            final Map<String, String> jsonSchemaReplace) throws UOLParseException
    {
        return parseAndValidateJson(json, jsonSchema, objectClass, jsonSchemaReplace, null);
    }

    /**
     * Método para realizar o parse e validação do json por schema.
     *
     * @param json
     *            Json a ser recebido
     * @param jsonSchema
     *            Schema para validação
     * @param objectClass
     *            Classe alvo
     * @param jsonSchemaReplace
     *            Map de dados a serem substituídos no schema, a chave do map representa a string a ser substituído e valor a substituição;
     * @param parseSubTypes
     *            lista de todos objetos de tipos conhecidos com chaves personalizadas
     * @param <T>
     *            Alvo
     * @return T Classe
     * @throws UOLParseException
     *             Caso falhe
     */
    public static <T> T parseAndValidateJson(final String json, final String jsonSchema, final Class<T> objectClass,
            final Map<String, String> jsonSchemaReplace, List<NamedType> parseSubTypes) throws UOLParseException
    {
        // A null json throws NullPointerException at the first replaceAll, not UOLParseException.
        String parsedJson = json;
        try
        {
            // Quote entities are rewritten to an escaped quote before the general unescape, so a
            // quote inside a JSON string stays escaped instead of closing the string. In a regex
            // replacement, JSON_QUOTE_FORMAT yields a backslash followed by a quote. For example,
            // &quot;a&quot; becomes \"a\".
            parsedJson = parsedJson.replaceAll(HTML_QUOTE_ESCAPE_CODE, JSON_QUOTE_FORMAT);
            parsedJson = parsedJson.replaceAll(HTML_QUOTE_ESCAPE_DECIMAL_CODE, JSON_QUOTE_FORMAT);
            parsedJson = parsedJson.replaceAll(HTML_QUOTE_ESCAPE_HEX_CODE, JSON_QUOTE_FORMAT);
            // "&apo;" is replaced as spelled with a plain apostrophe.
            parsedJson = parsedJson.replaceAll(HTML_SINGLE_QUOTE_ESCAPE_CODE, SINGLE_QUOTE);

            // All remaining HTML entities are decoded only after the quotes are handled. For
            // example, &amp; becomes &.
            final String unescapedJson = HtmlEscape.unescapeHtml(parsedJson);

            // The value that gets bound is the tree returned by the validation, not the unescaped
            // string.
            final SchemaApplierResponseBean schemaApplierResponseBean = UOLValidation.validateJson(unescapedJson, jsonSchema, jsonSchemaReplace);
            // JSON that fails the schema returns null from this method instead of throwing, so
            // callers must check for null.
            if (schemaApplierResponseBean.isValid())
            {
                final ObjectMapper objectMapper = new ObjectMapper();

                // objectClass is registered only when a list is given. An empty list still
                // registers objectClass itself.
                if (parseSubTypes != null)
                {
                    // registra o tipo que será convertido, necessário para realizar o processo de deserialização e não ir direto para outros subtipos
                    objectMapper.registerSubtypes(objectClass);
                    // adiciona todos tipos a serem convertidos com classe e chave usada para converter
                    for (NamedType parseSubType : parseSubTypes)
                    {
                        objectMapper.registerSubtypes(parseSubType);
                    }
                }

                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // With unwrapping on, the top-level object must be a single key named as in the
                // annotation. For example, @JsonRootName("user") expects {"user":{...}}.
                if (hasJsonRootName(objectClass))
                {
                    // se a classe tem um JsonRootName, ativa o unwrap do valor raiz
                    objectMapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
                }

                return objectMapper.treeToValue(schemaApplierResponseBean.getJson(), objectClass);
            }
        }
        catch (final UOLValidationException e)
        {
            throw new UOLParseException("Error validating json", e);
        }
        catch (final IOException e)
        {
            // The message shows the text after the quote rewriting, not the original json.
            throw new UOLParseException("Error parsing json: " + parsedJson, e);
        }
        return null;
    }

    /**
     * Metodo responsavel por indicar se o objeto em questao possui a anotacao de JsonRootName.
     *
     * @param objectClass classe que sera convertida
     * @return retorno: true para a localizacao da anotacao, false caso contrario
     */
    private static boolean hasJsonRootName(final Class objectClass)
    {
        final Annotation rootAnnotationName = objectClass.getAnnotation(JsonRootName.class);
        return rootAnnotationName != null;
    }

}
