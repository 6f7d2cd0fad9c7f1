/*
 * Offers the public entry points for checking JSON against applier files, plus a lazily created
 * singleton that keeps the application Context through a weak reference. Each static validation
 * call builds a fresh SchemaApplierBO and delegates to it, so per-instance state such as its
 * schema factory is not reused, while built schemas persist in the static SchemaCache. Parts of
 * the input that fail may be removed from the JSON tree during validation.
 */
package br.com.obnelia.tools.schemaapplier;

import android.content.Context;

import br.com.obnelia.tools.schemaapplier.business.SchemaApplierBO;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;

import com.fasterxml.jackson.databind.JsonNode;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Entry point for validating JSON against applier schema files.
 */
public final class UOLSchemaApplier
{

    private static UOLSchemaApplier sInstance;

    private WeakReference<Context> mContext;

    /**
     * Default constructor.
     */
    private UOLSchemaApplier()
    {
        // Private constructor, use getInstance()
    }

    /**
     * Initialize this class.
     *
     * @param pContext application context.
     */
    public void initialize(final Context pContext)
    {
        // Held weakly so this singleton does not keep the Context alive; getContext returns null
        // once it has been collected.
        mContext = new WeakReference<>(pContext);
    }

    /**
     * Gets an instance of this class.
     *
     * @return instance.
     */
    public static UOLSchemaApplier getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new UOLSchemaApplier();
        }

        return sInstance;
    }

    /**
     * Returns the context.
     *
     * @return context.
     */
    public Context getContext()
    {
        // initialize must run first, since mContext is null until then.
        return mContext.get();
    }

    public static SchemaApplierResponseBean validateJsonWithApplierSchemaFile(String applierPath,
            String jsonStr) {
        return validateJsonWithApplierSchemaFile(applierPath, jsonStr, null);
    }

    public static SchemaApplierResponseBean validateJsonWithApplierSchemaFile(String applierPath,
            String jsonStr, Map<String, String> jsonSchemaReplace)
    {
        SchemaApplierBO applierBO = new SchemaApplierBO();
        return applierBO.validateJson(applierPath, jsonStr, jsonSchemaReplace);
    }

    public static SchemaApplierResponseBean validateJsonWithApplierSchemaFile(String applierPath,
            JsonNode jsonNode, Map<String, String> jsonSchemaReplace)
    {
        SchemaApplierBO applierBO = new SchemaApplierBO();
        return applierBO.validateJson(applierPath, jsonNode, jsonSchemaReplace);
    }
}
