// Stand-in for the Facebook/Twitter sharing library: an error of the Twitter service.
package br.org.fenletix.share.twitter;

public class TwitterError extends Exception {

	private static final long serialVersionUID = 1L;

	public TwitterError(String message) {
		super(message);
	}
}
