/*
 * Root type of the schema tree, with Jackson choosing the concrete subclass from the $type
 * property.
 */
package br.com.obnelia.tools.schemaapplier.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * With visible = true the $type value is also passed to setType, so getType returns the
 * discriminator after reading. Only "object", "array" and "keys-map" are mapped to subtypes.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "$type", visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = SchemaObjectBean.class, name = "object"),
        @JsonSubTypes.Type(value = SchemaArrayBean.class, name = "array"),
        @JsonSubTypes.Type(value = SchemaMapBean.class, name = "keys-map"),
})
public class SchemaBaseBean {

    private String mType;

    public String getType() {
        return this.mType;
    }

    @JsonSetter("$type")
    public void setType(final String type) {
        this.mType = type;
    }
}
