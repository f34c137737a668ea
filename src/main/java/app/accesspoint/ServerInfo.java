/*
 * Serializable holder for a server's name, address, port and login credentials; every field starts
 * null.
 */
package app.accesspoint;

import java.io.Serializable;

public final class ServerInfo implements Serializable {
    public String address;
    public String name;
    public String password;
    public Integer port;
    public String username;

    public ServerInfo() {
    }
}
