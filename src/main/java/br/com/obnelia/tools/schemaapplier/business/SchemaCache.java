/*
 * Keeps built JSON schemas in a static SparseArray keyed by an int hash of the schema path and
 * replacement map, so the same file with the same substitutions is built once.
 */
package br.com.obnelia.tools.schemaapplier.business;

import android.util.SparseArray;

import com.github.fge.jsonschema.main.JsonSchema;

import java.util.Map;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class SchemaCache
{
    private static final SparseArray<JsonSchema> sSchemaCache = new SparseArray<>();

    private SchemaCache()
    {
        // Do nothing
    }

    public static JsonSchema get(final String schemaPath, final Map<String, String> jsonSchemaReplace)
    {
        final int hash = getHash(schemaPath, jsonSchemaReplace);
        return sSchemaCache.get(hash);
    }

    public static void put(final String schemaPath, final Map<String, String> jsonSchemaReplace, final JsonSchema jsonSchema)
    {
        final int hash = getHash(schemaPath, jsonSchemaReplace);
        sSchemaCache.put(hash, jsonSchema);
    }

    /**
     * Entries are appended in the map's iteration order; a null map and an empty map hash alike,
     * since neither appends anything.
     */
    private static int getHash(final String schemaPath, final Map<String, String> jsonSchemaReplace)
    {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37)
                .append(schemaPath);

        if (jsonSchemaReplace != null)
        {
            for (Map.Entry<String, String> entry : jsonSchemaReplace.entrySet())
            {
                builder.append(entry.getKey()).append(entry.getValue());
            }
        }

        return builder.toHashCode();
    }
}
