package br.org.fenletix.guiauol.share;

import br.org.fenletix.guiauol.manager.bean.ShareBean;

/**
 * Interface to share bean to different social networks.
 * 
 */
public interface ShareHandler {

	/**
	 * Share bean.
	 *
	 * @param shareBean Share bean parameter.
	 */
	void share(final ShareBean shareBean);

}
