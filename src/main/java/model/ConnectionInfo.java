package model;

import licenses.text.LicenseFile;

/**
 * The notice for one open-source component: its name, where it is published, its copyright and
 * its licence text.
 */
public final class ConnectionInfo {
    public final String name;
    public final String url;
    public final String copyright;
    public final LicenseFile license;

    public ConnectionInfo(String name, String url, String copyright, LicenseFile license) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.license = license;
    }
}
