/*
 * Array node of the schema tree, read by Jackson when $type is "array", holding a list of item
 * schema ids and one applier id.
 */
package br.com.obnelia.tools.schemaapplier.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

public class SchemaArrayBean extends SchemaBaseBean {

    private final List<String> mItemsSchemas;
    private String mItemsApplier;

    public SchemaArrayBean() {
        super();
        this.mItemsSchemas = new ArrayList<>();
    }

    public List<String> getItemsSchemas() {
        return this.mItemsSchemas;
    }

    /**
     * Both this setter and addItemsSchemas append to the same list, so a document with both keys
     * keeps every id in the order Jackson reads them. A null list is ignored, and getItemsSchemas
     * returns the backing list itself.
     */
    @JsonSetter("$items-schema")
    public void setItemsSchema(final String schemaId) {
        this.mItemsSchemas.add(schemaId);
    }

    @JsonSetter("$items-schemas")
    public void addItemsSchemas(final List<String> itemsSchemas) {
        if (itemsSchemas != null) {
            this.mItemsSchemas.addAll(itemsSchemas);
        }
    }

    public String getItemsApplier() {
        return this.mItemsApplier;
    }

    @JsonSetter("$items-applier")
    public void setItemsApplier(final String applierId) {
        this.mItemsApplier = applierId;
    }
}
