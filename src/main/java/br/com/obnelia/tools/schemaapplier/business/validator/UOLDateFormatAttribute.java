/*
 * Validates the custom x-uol-date JSON Schema format for number and integer instances. The
 * instance text must parse under the fixed pattern yyyyMMddHHmmss, or an error carrying that text
 * is added to the report. UtilSchema registers the one shared instance and calls
 * configureErrorMessage, so that the key used in validate is present in the validation bundle.
 */
package br.com.obnelia.tools.schemaapplier.business.validator;

import com.github.fge.jackson.NodeType;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.format.AbstractFormatAttribute;
import com.github.fge.jsonschema.processors.data.FullData;
import com.github.fge.msgsimple.bundle.MessageBundle;
import com.github.fge.msgsimple.source.MapMessageSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Objet that encapsulates UOL Date format attribute definition
 */
@SuppressWarnings("WeakerAccess")
public final class UOLDateFormatAttribute extends AbstractFormatAttribute {
    private static final String ERROR_MESSAGE = "invalidUOLDate";
    private static final String UOL_DATE_FORMAT = "yyyyMMddHHmmss";
    private static final UOLDateFormatAttribute sInstance = new UOLDateFormatAttribute();

    /**
     * Registers under the format name x-uol-date and declares NUMBER and INTEGER as the node types
     * this attribute applies to.
     */
    private UOLDateFormatAttribute() {
        super("x-uol-date", NodeType.NUMBER, NodeType.INTEGER);
    }

    public static UOLDateFormatAttribute getInstance() {
        return sInstance;
    }

    @Override
    public void validate(final ProcessingReport report, final MessageBundle bundle, final FullData data) throws ProcessingException {
        final String value = data.getInstance().getNode().asText();
        boolean valid = true;
        // A new formatter is built on each call because SimpleDateFormat keeps mutable parse
        // state. Non-lenient mode rejects out-of-range fields, so a month of 13 or an hour of 25
        // fails instead of rolling over.
        final SimpleDateFormat sdf = new SimpleDateFormat(UOLDateFormatAttribute.UOL_DATE_FORMAT, Locale.getDefault());
        sdf.setLenient(false);
        try {
            sdf.parse(value);
        } catch (ParseException e) {
            valid = false;
        }
        if (!valid) {
            report.error(newMsg(data, bundle, UOLDateFormatAttribute.ERROR_MESSAGE).put("value", value));
        }
    }

    public void configureErrorMessage(final MapMessageSource.Builder builder) {
        builder.put(UOLDateFormatAttribute.ERROR_MESSAGE, "value is not a valid UOL Date");
    }
}
