package ui.dialog;

import licenses.text.LicenseFile;
import model.ConnectionInfo;

/**
 * <p>
 * License dialog configuration class.
 * </p>
 */
public final class LicenseDialogConfig {
    /**
     * The resource ID used for the library's own license file.
     */
    public static final int defaultId = 0;

    static {
        /*
         * Notice for the LicensesDialog library itself; the instance is not kept.
         */
        new ConnectionInfo("LicensesDialog", "http://licenses.example/LicensesDialog",
                "Copyright 2013-2016 Jane Roe", new LicenseFile(defaultId));
    }
}
