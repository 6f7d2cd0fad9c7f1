/*
 * Keeps the pin URLs read from the "urls" key.
 */
package br.org.fenletix.guiauol.model.bean.config.app;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapPinsConfigBean implements Serializable {

    private final List<String> mMapPinsList = new ArrayList<>();

    @JsonSetter("urls")
    public void setMapPinsList(List<String> mapPinsList) {
        // Clearing first makes each call replace the list: ["a","b"] followed by null leaves it
        // empty, never null.
        this.mMapPinsList.clear();

        if (mapPinsList != null) {
            this.mMapPinsList.addAll(mapPinsList);
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<String> getMapPinsList() {
        return this.mMapPinsList;
    }
}
