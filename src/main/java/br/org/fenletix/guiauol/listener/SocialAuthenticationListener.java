/*
 * Declares completion and cancellation callbacks for social sign-in, plus a three-value outcome
 * enum.
 */
package br.org.fenletix.guiauol.listener;

public interface SocialAuthenticationListener {

    public enum AuthResult {
        AUTH_SUCCESS,
        AUTH_FAILURE,
        AUTH_CANCELLED
    }

    public void onAuthenticationCompleted();
    public void onAuthenticationCancelled();
}
