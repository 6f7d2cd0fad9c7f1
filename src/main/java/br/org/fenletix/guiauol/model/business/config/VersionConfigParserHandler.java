package br.org.fenletix.guiauol.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.org.fenletix.guiauol.model.bean.config.version.VersionsConfigBean;

/**
 * The Version Config Parser Handler.<br>
 * Handles versions configs.
 */
public class VersionConfigParserHandler extends AbstractConfigParserConfigurator<VersionsConfigBean> {

    /**
     * Creates a new Version Config Parser Handler.
     */
    public VersionConfigParserHandler() {
        // The class argument supplies VersionsConfigBean at runtime, since the generic type
        // argument is erased.
        super(VersionsConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "versions";
    }
}
