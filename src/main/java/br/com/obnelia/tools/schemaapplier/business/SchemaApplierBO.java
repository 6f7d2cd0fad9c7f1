/*
 * Validates and prunes a JSON tree according to an applier file, a JSON description loaded by path
 * that says per node type which fields, array items or map values to check and against which JSON
 * Schema files or nested appliers. A string input is parsed to a tree, the applier is mapped to a
 * bean, and validate walks both recursively, removing failing items, map values and needless
 * fields from the input node in place. Schema checks go through validateObjectSchema, which builds
 * each schema once per path and substitution map via SchemaCache and runs every validation under
 * one static lock.
 */
package br.com.obnelia.tools.schemaapplier.business;

import android.util.Log;

import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaArrayBean;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaBaseBean;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaMapBean;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaObjectBean;
import br.com.obnelia.tools.schemaapplier.util.UtilApplier;
import br.com.obnelia.tools.schemaapplier.util.UtilSchema;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.core.util.RhinoHelper;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrSubstitutor;

public class SchemaApplierBO
{
    private static final String RHINO_HELPER_TEST_REGEX = "[A-Z]{1}";
    private static final Object VALIDATION_LOCK = new Object();
    private static final String LOG_TAG = SchemaApplierBO.class.getSimpleName();

    /**
     * Created on this instance's first schema check and reused for later ones; not shared between
     * instances.
     */
    private JsonSchemaFactory mFactory;

    public SchemaApplierBO()
    {
        // Runs one regex check through RhinoHelper each time an instance is built; the returned
        // result is not used.
        RhinoHelper.regexIsValid(RHINO_HELPER_TEST_REGEX);
    }

    public SchemaApplierResponseBean validateJson(String jsonPath, String jsonStr)
    {
        return validateJson(jsonPath, jsonStr, null);
    }

    public SchemaApplierResponseBean validateJson(String jsonPath, String jsonStr, Map<String, String> jsonSchemaReplace)
    {
        // Kept only when the string fails to parse; otherwise replaced by the JsonNode overload's
        // result.
        SchemaApplierResponseBean response = new SchemaApplierResponseBean();
        JsonNode jsonNode;
        try
        {
            jsonNode = JsonLoader.fromString(jsonStr);
            response = validateJson(jsonPath, jsonNode, jsonSchemaReplace);
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, "Error validating json", e);
            response.setValid(false);
        }

        return response;
    }

    public SchemaApplierResponseBean validateJson(String jsonPath, JsonNode jsonNode, Map<String, String> jsonSchemaReplace) {
        SchemaApplierResponseBean response = new SchemaApplierResponseBean();
        try {
            SchemaBaseBean applierBean = parserApplier(jsonPath);

            Log.d(LOG_TAG, "Json antes "+jsonNode);
            response = validate(jsonNode, applierBean, jsonSchemaReplace);
            // The node attached here is the same tree validate pruned, so callers get the input
            // with failing parts removed.
            response.setJson(jsonNode);
            Log.d(LOG_TAG, "Json depois "+(response.isValid() ? "" : "in")+"válido "+jsonNode);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error validating json", e);
            response.setValid(false);
        }
        return response;
    }

    private String replaceWithDictionaryData(String str, final Map<String, String> dictionary)
    {
        String replacedData;

        try
        {
            // Substitutes ${key} placeholders with dictionary values, e.g. "${host}/v1" with
            // {host=api} gives "api/v1"; placeholders without a matching key are left as they are.
            replacedData = StrSubstitutor.replace(str, dictionary);
        }
        catch (Exception e)
        {
            // Any substitution failure falls back to the original text, so the schema is still
            // parsed, just without replacements.
            replacedData = str;
        }

        return replacedData;
    }

    /**
     * Reads the applier file at applierPath, parses it and maps it to a SchemaBaseBean, ignoring
     * properties the bean does not declare; IOException from reading or parsing reaches the
     * caller.
     */
    private SchemaBaseBean parserApplier(String applierPath) throws IOException {
        String applierString = UtilApplier.getSchemaAsset(applierPath);
        JsonNode applierNode = JsonLoader.fromString(applierString);
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper.treeToValue(applierNode, SchemaBaseBean.class);
    }

    /**
     * Recursively checks jsonNode against applierBean and returns a response carrying the combined
     * valid flag; a null node, such as a field missing from its parent, is invalid, and so is an
     * unknown type.
     */
    private SchemaApplierResponseBean validate(JsonNode jsonNode, SchemaBaseBean applierBean, Map<String, String> jsonSchemaReplace) throws IOException {
        SchemaApplierResponseBean response = new SchemaApplierResponseBean();
        boolean valid = true;
        if (jsonNode != null) {
            switch (applierBean.getType()) {
                case "object":
                    // Assumes an applier of type object was mapped to a SchemaObjectBean; any
                    // other bean class makes this cast throw.
                    SchemaObjectBean objectBean = (SchemaObjectBean) applierBean;
                    for (String key : objectBean.getFields().keySet()) {
                        // jsonNode.get returns null when the key is absent, which the recursive
                        // call reports as invalid.
                        SchemaApplierResponseBean objectResponse = validate(jsonNode.get(key), objectBean.getFields().get(key), jsonSchemaReplace);
                        // A failing field listed as needless is removed from the input object
                        // instead of failing it, e.g. with fields a and b where b is needless and
                        // invalid, b is dropped and the object can still pass.
                        if (!objectResponse.isValid() && objectBean.getNeedlessList().contains(key)) {
                            Iterator<String> it = jsonNode.fieldNames();
                            while (it.hasNext()) {
                                String item = it.next();
                                // Matches by field name, so only the value stored under this key is
                                // removed.
                                if (item.equals(key)) {
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        valid &= objectResponse.isValid() || objectBean.getNeedlessList().contains(key);
                    }

                    if (!StringUtils.isBlank(objectBean.getObjectApplier())) {
                        // The object applier is read again and applied to the whole object, so its
                        // checks and removals act on this same node.
                        SchemaBaseBean objectApplierBean = parserApplier(objectBean.getObjectApplier());
                        SchemaApplierResponseBean objectResponse = validate(jsonNode, objectApplierBean, jsonSchemaReplace);
                        valid &= objectResponse.isValid();
                    }

                    if (!StringUtils.isBlank(objectBean.getObjectSchema())) {
                        valid &= validateObjectSchema(jsonNode, objectBean.getObjectSchema(), jsonSchemaReplace);
                    }
                    break;
                case "array":
                    // Items are checked one by one and failing ones are removed through the
                    // iterator; removals never make the array invalid, only a non-array node does.
                    SchemaArrayBean arrayBean = (SchemaArrayBean) applierBean;
                    if (jsonNode.isArray()) {
                        Iterator<JsonNode> it = jsonNode.iterator();
                        while (it.hasNext()) {
                            JsonNode item = it.next();
                            boolean validItem = false;
                            // Item schemas are tried in order and the first match keeps the item;
                            // without schemas the items applier decides, read and parsed again for
                            // each item, and with neither set every item is removed.
                            if (!arrayBean.getItemsSchemas().isEmpty()) {
                                for (String itemSchema : arrayBean.getItemsSchemas()) {
                                    validItem = validateObjectSchema(item, itemSchema, jsonSchemaReplace);
                                    if (validItem) {
                                        break;
                                    }
                                }
                            } else if (!StringUtils.isBlank(arrayBean.getItemsApplier())) {
                                SchemaBaseBean objectApplierBean = parserApplier(arrayBean.getItemsApplier());
                                SchemaApplierResponseBean itemResponse = validate(item, objectApplierBean, jsonSchemaReplace);
                                validItem = itemResponse.isValid();
                            }
                            if (!validItem) {
                                it.remove();
                            }
                        }
                    } else {
                        valid = false;
                    }
                    break;
                case "keys-map":
                    SchemaMapBean mapBean = (SchemaMapBean) applierBean;
                    if (jsonNode.isObject()) {
                        Iterator<JsonNode> it = jsonNode.iterator();
                        while (it.hasNext()) {
                            JsonNode item = it.next();
                            boolean validItem = false;
                            if (!StringUtils.isBlank(mapBean.getValuesSchema())) {
                                validItem = validateObjectSchema(item, mapBean.getValuesSchema(), jsonSchemaReplace);
                            } else if (!StringUtils.isBlank(mapBean.getValuesApplier())) {
                                SchemaBaseBean objectApplierBean = parserApplier(mapBean.getValuesApplier());
                                SchemaApplierResponseBean itemResponse = validate(item, objectApplierBean, jsonSchemaReplace);
                                validItem = itemResponse.isValid();
                            }
                            if (!validItem) {
                                it.remove();
                            }
                        }

                        // The map passes only if at least one value survives, e.g. {a:1, b:"x"}
                        // with a values schema accepting only numbers keeps a and passes, while
                        // {b:"x"} ends empty and fails.
                        valid = jsonNode.iterator().hasNext();
                    } else {
                        valid = false;
                    }
                    break;
                default:
                    valid = false;
            }
        } else {
            valid = false;
        }
        response.setValid(valid);
        return response;
    }

    /**
     * Returns true only when jsonNode is non-null and the schema at schemaPath, after placeholder
     * substitution, accepts it; any exception while loading, building or validating is logged and
     * yields false.
     */
    private boolean validateObjectSchema(JsonNode jsonNode, String schemaPath, Map<String, String> jsonSchemaReplace) {
        ProcessingReport report = null;
        if (jsonNode != null) {
            try {
                if (mFactory == null) {
                    mFactory = UtilSchema.createJsonSchemaFactory();
                }
                // Looked up by path and replacement map together, since the same file with
                // different substitutions gives a different schema.
                JsonSchema jsonSchema = SchemaCache.get(schemaPath, jsonSchemaReplace);

                if (jsonSchema == null) {
                    String schema = UtilApplier.getSchemaAsset(schemaPath);
                    JsonNode nodeSchema = JsonLoader.fromString(replaceWithDictionaryData(schema, jsonSchemaReplace));
                    jsonSchema = mFactory.getJsonSchema(nodeSchema);
                    SchemaCache.put(schemaPath, jsonSchemaReplace, jsonSchema);
                }

                // Runs under a static lock, so checks from all instances and threads happen one at
                // a time.
                synchronized (VALIDATION_LOCK)
                {
                    report = jsonSchema.validate(jsonNode);
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, "Error validating json with schema\n"+jsonNode+"\n"+schemaPath, e);
            }
        }
        return report != null && report.isSuccess();
    }
}
