/*
 * Plain mutable holder for a result pair, a validity flag that is false until set and a JSON tree
 * that is null until set, with no logic of its own.
 */
package br.com.obnelia.tools.schemaapplier.model.bean;

import com.fasterxml.jackson.databind.JsonNode;

public class SchemaApplierResponseBean {
    private boolean mValid;
    private JsonNode mJson;

    public SchemaApplierResponseBean() {
        super();
    }

    public boolean isValid() {
        return this.mValid;
    }

    public void setValid(final boolean valid) {
        this.mValid = valid;
    }

    public JsonNode getJson() {
        return this.mJson;
    }

    public void setJson(final JsonNode json) {
        this.mJson = json;
    }
}
