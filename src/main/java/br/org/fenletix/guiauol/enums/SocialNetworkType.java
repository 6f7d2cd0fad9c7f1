/*
 * Four social network kinds, each carrying an upper-case name equal to its constant name; convert
 * maps such a name back to its constant and returns null for any other string, null included.
 */
package br.org.fenletix.guiauol.enums;

public enum SocialNetworkType {
	UOLK("UOLK"), TWITTER("TWITTER"), FACEBOOK("FACEBOOK"), UOL("UOL");

	private String mName;
	
	SocialNetworkType(String name) {
		this.mName = name;
	}
	
	public String getName() {
		return mName;
	}
	
	public static SocialNetworkType convert(String name){
		SocialNetworkType type = null;
		if (UOL.getName().equals(name)) {
			type = SocialNetworkType.UOL;
		} else if (UOLK.getName().equals(name)) {
			type = SocialNetworkType.UOLK;
		} else if (FACEBOOK.getName().equals(name)) {
			type = SocialNetworkType.FACEBOOK;
		} else if (TWITTER.getName().equals(name)) {
			type = SocialNetworkType.TWITTER;
		}
		return type;
	}
}
