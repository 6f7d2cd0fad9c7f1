/*
 * Validates the custom x-uol-parametrized-uri format for string instances. Placeholders of the
 * form ${...} are removed, and what remains must be accepted by java.net.URI, or an error with
 * that value is reported. UtilSchema registers the one shared instance together with its error
 * message.
 */
package br.com.obnelia.tools.schemaapplier.business.validator;

import com.github.fge.jackson.NodeType;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.format.AbstractFormatAttribute;
import com.github.fge.jsonschema.processors.data.FullData;
import com.github.fge.msgsimple.bundle.MessageBundle;
import com.github.fge.msgsimple.source.MapMessageSource;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Objet that encapsulates UOL Parametrized URI format attribute definition
 */
@SuppressWarnings("WeakerAccess")
public final class UOLParametrizedUriAttribute extends AbstractFormatAttribute {
    private static final String ERROR_MESSAGE = "invalidUOLParametrizedUri";
    private static final UOLParametrizedUriAttribute sInstance = new UOLParametrizedUriAttribute();
    private UOLParametrizedUriAttribute() {
        super("x-uol-parametrized-uri", NodeType.STRING);
    }

    public static UOLParametrizedUriAttribute getInstance() {
        return sInstance;
    }

    @Override
    public void validate(final ProcessingReport report, final MessageBundle bundle, final FullData data) throws ProcessingException {
        // Stripping placeholders first lets templated values pass, since braces are not legal URI
        // characters: "/items/${id}/detail" becomes "/items//detail", which parses. The value put
        // in the error is the stripped text, not the original.
        final String value = data.getInstance().getNode().textValue().replaceAll("\\$\\{([^\\}])*\\}", "");
        try {
            new URI(value);
        } catch (URISyntaxException e) {
            report.error(newMsg(data, bundle, UOLParametrizedUriAttribute.ERROR_MESSAGE).put("value", value));
        }
    }

    public void configureErrorMessage(final MapMessageSource.Builder builder) {
        builder.put(UOLParametrizedUriAttribute.ERROR_MESSAGE, "value is not a valid UOL Parametrized Uri");
    }
}
