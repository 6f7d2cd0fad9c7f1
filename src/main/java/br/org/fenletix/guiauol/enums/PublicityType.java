package br.org.fenletix.guiauol.enums;

import java.io.Serializable;

/**
 * Four publicity formats, matching the banner, jumboslide, fullpage and selo field groups.
 */
public enum PublicityType implements Serializable {
	BANNER,
	JUMBO_SLIDE,
	FULL_PAGE,
	SELO
}
