// Stand-in for the Facebook/Twitter sharing library: an error of the Facebook service.
package br.org.fenletix.share.facebook;

public class FacebookError extends Exception {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
