/*
 * Three social network kinds, each holding a name string equal to its constant name.
 */
package br.org.fenletix.guiauol.enums;

public enum SocialType {

	UOL("UOL"), TWITTER("TWITTER"), FACEBOOK("FACEBOOK");

	private String mName;
	
	SocialType(String name) {
		this.mName = name;
	}
	
	public String getName() {
		return mName;
	}
}
