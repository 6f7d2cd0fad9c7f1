package br.org.fenletix.guiauol.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.org.fenletix.guiauol.model.bean.config.app.AppConfigBean;

/**
 * The App Config Parser Handler.<br>
 * Handles app-guia configs.
 */
public class AppConfigParserHandler extends AbstractConfigParserConfigurator<AppConfigBean> {

    /**
     * Creates a new App Config Parser Handler.
     */
    public AppConfigParserHandler() {
        // Passing the class gives the base the concrete bean type at runtime, which erasure hides
        // from the type argument.
        super(AppConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "app-guia";
    }
}
