/*
 * Keyed-map node of the schema tree, chosen when $type is "keys-map", storing the ids read from
 * $values-schema and $values-applier. Each stays null when its key is absent.
 */
package br.com.obnelia.tools.schemaapplier.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

public class SchemaMapBean extends SchemaBaseBean {

    private String mValuesSchema;
    private String mValuesApplier;

    public String getValuesSchema() {
        return this.mValuesSchema;
    }

    @JsonSetter("$values-schema")
    public void setValuesSchema(final String valuesSchema) {
        this.mValuesSchema = valuesSchema;
    }

    public String getValuesApplier() {
        return this.mValuesApplier;
    }

    @JsonSetter("$values-applier")
    public void setValuesApplier(final String applierId) {
        this.mValuesApplier = applierId;
    }
}
