/*
 * Object node of the schema tree: a map from field name to child node of any SchemaBaseBean
 * subtype, so the tree nests, plus a list filled by addNeedlessList and ids for an object schema
 * and applier. Jackson delegates reading this type to SchemaObjectDeserializer.
 */
package br.com.obnelia.tools.schemaapplier.model.bean;

import br.com.obnelia.tools.schemaapplier.business.SchemaObjectDeserializer;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonDeserialize(using = SchemaObjectDeserializer.class)
public class SchemaObjectBean extends SchemaBaseBean {

    private List<String> mNeedlessList;

    private Map<String, SchemaBaseBean> mFields;

    private String mObjectSchema;
    private String mObjectApplier;

    public SchemaObjectBean() {
        super();
    }

    /**
     * Both collections are created lazily, and a null argument throws NullPointerException from
     * addAll.
     */
    public void addNeedlessList(final List<String> needlessList) {
        if (mNeedlessList == null) {
            mNeedlessList = new ArrayList<>();
        }
        mNeedlessList.addAll(needlessList);
    }

    public List<String> getNeedlessList() {
        if (mNeedlessList == null) {
            mNeedlessList = new ArrayList<>();
        }
        // Getters return read-only views, so contents change only through addNeedlessList and
        // addField. On an empty bean they return empty collections, never null.
        return Collections.unmodifiableList(mNeedlessList);
    }

    /**
     * A repeated keyId replaces the earlier child, and the HashMap keeps no field order.
     */
    public void addField(final String keyId, final SchemaBaseBean childNode) {
        if (mFields == null) {
            mFields = new HashMap<>();
        }
        mFields.put(keyId, childNode);
    }

    public Map<String, SchemaBaseBean> getFields() {
        if (mFields == null) {
            mFields = new HashMap<>();
        }

        return Collections.unmodifiableMap(mFields);
    }

    public void setObjectSchema(final String schemaId) {
        mObjectSchema = schemaId;
    }

    public String getObjectSchema() {
        return mObjectSchema;
    }

    public void setObjectApplier(final String applierId) {
        mObjectApplier = applierId;
    }

    public String getObjectApplier() {
        return mObjectApplier;
    }
}
