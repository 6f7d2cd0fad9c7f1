/*
 * Builds the JsonSchemaFactory used for validation: Draft v4 keywords plus the two custom formats,
 * their error texts appended to the standard message bundle, and a jsonschema URI scheme. Schemas
 * under that scheme are read from app assets on Android or from the classpath elsewhere. Each call
 * builds a new factory, while the format attributes are shared singletons.
 */
package br.com.obnelia.tools.schemaapplier.util;

import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.com.obnelia.tools.schemaapplier.business.validator.UOLDateFormatAttribute;
import br.com.obnelia.tools.schemaapplier.business.validator.UOLParametrizedUriAttribute;

import com.github.fge.jsonschema.cfg.ValidationConfiguration;
import com.github.fge.jsonschema.core.load.configuration.LoadingConfiguration;
import com.github.fge.jsonschema.core.load.configuration.LoadingConfigurationBuilder;
import com.github.fge.jsonschema.core.load.download.URIDownloader;
import com.github.fge.jsonschema.library.DraftV4Library;
import com.github.fge.jsonschema.library.Library;
import com.github.fge.jsonschema.main.JsonSchemaFactory;
import com.github.fge.jsonschema.messages.JsonSchemaValidationBundle;
import com.github.fge.msgsimple.bundle.MessageBundle;
import com.github.fge.msgsimple.load.MessageBundles;
import com.github.fge.msgsimple.source.MapMessageSource;
import com.github.fge.msgsimple.source.MessageSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public final class UtilSchema {
    private static final String JSON_SCHEMA_URI_SCHEMA = "jsonschema";
    private static final String JAVA_VENDOR_URL_PROPERTY = "java.vendor.url";
    private static final String ANDROID_VENDOR_URL = "http://www.android.com/";

    private UtilSchema() {
        // No instance
    }

    /**
     * @return the json schema factory
     */
    public static JsonSchemaFactory createJsonSchemaFactory() {
        // The names added here are what schemas write in their format keyword, and they match the
        // names the attributes pass to their own constructors.
        final Library library = DraftV4Library.get().thaw()
                .addFormatAttribute("x-uol-date", UOLDateFormatAttribute.getInstance())
                .addFormatAttribute("x-uol-parametrized-uri", UOLParametrizedUriAttribute.getInstance())
                .freeze();
        // Both configureErrorMessage calls come before build(), so the keys used by newMsg in each
        // validate are in the source appended to the bundle.
        final MapMessageSource.Builder builder = MapMessageSource.newBuilder();
        UOLDateFormatAttribute.getInstance().configureErrorMessage(builder);
        UOLParametrizedUriAttribute.getInstance().configureErrorMessage(builder);
        final MessageSource source = builder.build();
        final MessageBundle bundle = MessageBundles.getBundle(JsonSchemaValidationBundle.class)
                .thaw()
                .appendSource(source).freeze();
        // The extended library is registered as the default library under the uol:validator# URI,
        // together with the extended messages.
        final ValidationConfiguration cfg = ValidationConfiguration.newBuilder()
                .setDefaultLibrary("uol:validator#", library)
                .setValidationMessages(bundle)
                .freeze();
        final LoadingConfigurationBuilder lcb
                    = LoadingConfiguration.byDefault().thaw();
        // References such as jsonschema:/common/item.json are fetched by SchemaURIDownloader
        // instead of the default downloaders.
        lcb.addScheme(UtilSchema.JSON_SCHEMA_URI_SCHEMA, new SchemaURIDownloader());
        final LoadingConfiguration lc = lcb.freeze();
        return JsonSchemaFactory.newBuilder().setValidationConfiguration(cfg)
                .setLoadingConfiguration(lc)
                .freeze();
    }

    /**
     * Turns a jsonschema URI into a resource path by dropping the leading slash, so
     * jsonschema:/common/item.json opens common/item.json. Android is detected from the
     * java.vendor.url system property, and there the applier context's asset manager is used;
     * elsewhere this class's class loader is used. A URI with no path, such as an opaque
     * jsonschema:item.json, yields null.
     */
    private static class SchemaURIDownloader implements URIDownloader {

        @Override
        public InputStream fetch(final URI source) throws IOException {
            InputStream is = null;
            String path = source.getPath();
            if (path != null) {
                // Remove initial "/" if exists
                if (path.startsWith("/") ) {
                    path = path.substring(1);
                }
                final String vendorUrl = System.getProperties().getProperty(UtilSchema.JAVA_VENDOR_URL_PROPERTY);
                if (UtilSchema.ANDROID_VENDOR_URL.equals(vendorUrl)) {
                    is = UOLSchemaApplier.getInstance().getContext().getAssets().open(path);
                } else {
                    is = getClass().getClassLoader().getResourceAsStream(path);
                }
            }
            return is;
        }
    }
}
