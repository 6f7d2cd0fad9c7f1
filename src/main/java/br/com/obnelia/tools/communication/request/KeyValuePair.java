/*
 * Holds a mutable string pair used for request parameters and cookies. Equality, hash and ordering
 * all use only the key.
 */
package br.com.obnelia.tools.communication.request;

import java.io.Serializable;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Representation a key value pair.
 */
public class KeyValuePair implements Serializable, Comparable<KeyValuePair> {

    private static final long serialVersionUID = -1L;

    private String mKey;
    private String mValue;

    public KeyValuePair() {
    }

    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Only the key is hashed, matching equals; the builder needs odd non-zero seeds.
     */
    @Override
    public int hashCode() {
        final HashCodeBuilder builder = new HashCodeBuilder(673, 17);
        return builder.append(mKey).build();
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj instanceof KeyValuePair) {
            final EqualsBuilder builder = new EqualsBuilder();
            isEquals = builder.append(mKey, ((KeyValuePair) obj).mKey).isEquals();
        }
        return isEquals;
    }

    @Override
    public int compareTo(KeyValuePair another) {
        int result = 1;
        if (another != null) {
            final CompareToBuilder builder = new CompareToBuilder();
            builder.append(mKey, another.mKey);
            result = builder.toComparison();
        }
        return result;
    }

}
