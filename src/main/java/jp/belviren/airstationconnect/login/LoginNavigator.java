/*
 * Lets a screen ask its host to switch login destinations.
 */
package jp.belviren.airstationconnect.login;

public interface LoginNavigator {
    void navigate(LoginActivity.Destination destination);
}
