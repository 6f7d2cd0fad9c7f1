/*
 * Builds a SchemaObjectBean from an applier object node: keys starting with $ carry settings for
 * the object itself, and every other key names a field of the validated JSON whose value is mapped
 * to its own SchemaBaseBean. Values of the wrong JSON kind under the $ keys are skipped without
 * error.
 */
package br.com.obnelia.tools.schemaapplier.business;

import br.com.obnelia.tools.schemaapplier.model.bean.SchemaBaseBean;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaObjectBean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class SchemaObjectDeserializer extends JsonDeserializer<SchemaObjectBean> {

    private static final String NEEDLESS_FIELD = "$needless";
    private static final String OBJECT_SCHEMA_FIELD = "$object-schema";
    private static final String OBJECT_APPLIER_FIELD = "$object-applier";
    private static final String TYPE_FIELD = "$type";

    @Override
    public SchemaObjectBean deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Uses its own ObjectMapper that ignores unknown properties for the nested conversions
        // below, rather than the caller's configuration.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Reads the whole object as a tree first so its fields can be walked one entry at a time.
        JsonNode node = jp.getCodec().readTree(jp);

        Iterator<Map.Entry<String, JsonNode>> it = node.fields();
        SchemaObjectBean objectBean = new SchemaObjectBean();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> nodeEntry = it.next();
            final String nodeKey = nodeEntry.getKey();
            final JsonNode nodeValue = nodeEntry.getValue();
            switch (nodeKey) {
                case TYPE_FIELD:
                    // $type is taken only when textual, e.g. "object"; any other value leaves it
                    // unset here.
                    if (nodeValue != null && nodeValue.isTextual()) {
                        String type = nodeValue.textValue();
                        objectBean.setType(type);
                    }
                    break;
                case NEEDLESS_FIELD:
                    if (nodeValue != null && nodeValue.isArray()) {
                        // A $needless array such as ["a","b"] becomes the field names whose
                        // failure validation tolerates.
                        String[] needlessList = objectMapper.treeToValue(nodeValue, String[].class);
                        objectBean.addNeedlessList(Arrays.asList(needlessList));
                    }
                    break;
                case OBJECT_SCHEMA_FIELD:
                    if (nodeValue != null && nodeValue.isTextual()) {
                        String objectSchema = nodeValue.textValue();
                        objectBean.setObjectSchema(objectSchema);
                    }
                    break;
                case OBJECT_APPLIER_FIELD:
                    if (nodeValue != null && nodeValue.isTextual()) {
                        String objectApplier = nodeValue.textValue();
                        objectBean.setObjectApplier(objectApplier);
                    }
                    break;
                default:
                    // Any other key, e.g. "name": {"$type": ...}, becomes a field whose value is
                    // mapped to a SchemaBaseBean in turn; an unrecognized $ key lands here too and
                    // is treated as a field.
                    final SchemaBaseBean bean = objectMapper.treeToValue(nodeValue, SchemaBaseBean.class);
                    objectBean.addField(nodeEntry.getKey(), bean);
            }
        }
        return objectBean;
    }
}
