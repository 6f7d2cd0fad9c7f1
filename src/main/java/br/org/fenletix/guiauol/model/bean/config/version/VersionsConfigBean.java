/*
 * Root of the versions config: VersionConfigParserHandler passes this class to its base with the
 * tag "versions", and Jackson fills its three nested sections from the "remote-block",
 * "required-version" and "last-update" keys. Each section is its own Serializable bean, so the
 * tree serializes as one.
 */
package br.org.fenletix.guiauol.model.bean.config.version;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class VersionsConfigBean implements Serializable {

    /**
     * Each section is null when its key is absent.
     */
    private RemoteBlockConfigBean mRemoteBlock;

    private RequiredVersionConfigBean mRequiredVersion;

    private LastUpdateConfigBean mLastUpdate;

    public RemoteBlockConfigBean getRemoteBlock() {
        return mRemoteBlock;
    }

    public RequiredVersionConfigBean getRequiredVersion() {
        return mRequiredVersion;
    }

    public LastUpdateConfigBean getLastUpdate() {
        return mLastUpdate;
    }

    @JsonSetter("remote-block")
    public void setRemoteBlock(RemoteBlockConfigBean remoteBlock) {
        this.mRemoteBlock = remoteBlock;
    }

    @JsonSetter("required-version")
    public void setRequiredVersion(RequiredVersionConfigBean requiredVersion) {
        this.mRequiredVersion = requiredVersion;
    }

    @JsonSetter("last-update")
    public void setLastUpdate(LastUpdateConfigBean lastUpdate) {
        this.mLastUpdate = lastUpdate;
    }


}
