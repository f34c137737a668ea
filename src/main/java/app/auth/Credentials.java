package app.auth;

import java.io.Serializable;

/**
 * A router's login (user name and password), handed to a wizard with the router it belongs to.
 */
public final class Credentials implements Serializable {
    public final String userName;
    public final String password;

    public Credentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
