/*
 * Re-exports the app's generated Android string resource IDs under this package, so code here can
 * refer to them through ResourceIds.string without importing the R class of the other package.
 */
package jp.belviren.ralbezo;

import jp.belviren.airstationconnect.R;

public final class ResourceIds {
    /**
     * The private constructor keeps this class a static holder that is never instantiated.
     */
    private ResourceIds() {}

    /**
     * The nested class is named string so that references read ResourceIds.string.name, the same
     * shape as R.string.name.
     */
    public static final class string {
        private string() {}

        /**
         * Each field takes its value from the R.string entry of the same name, so every ID stays
         * whatever the resource build assigns, and removing a resource breaks compilation here.
         */
        public static final int app_name                           = R.string.app_name;
        /**
         * The bufpkt2_error_ entries form one group of error messages, each named by the failure
         * it reports.
         */
        public static final int bufpkt2_error_buffer_too_short     = R.string.bufpkt2_error_buffer_too_short;
        public static final int bufpkt2_error_duplicate_error      = R.string.bufpkt2_error_duplicate_error;
        public static final int bufpkt2_error_failure              = R.string.bufpkt2_error_failure;
        public static final int bufpkt2_error_group_open_enc_error = R.string.bufpkt2_error_group_open_enc_error;
        public static final int bufpkt2_error_invalid_handle       = R.string.bufpkt2_error_invalid_handle;
        public static final int bufpkt2_error_invalid_mode         = R.string.bufpkt2_error_invalid_mode;
        public static final int bufpkt2_error_login                = R.string.bufpkt2_error_login;
        public static final int bufpkt2_error_malloc               = R.string.bufpkt2_error_malloc;
        public static final int bufpkt2_error_no_reply             = R.string.bufpkt2_error_no_reply;
        public static final int bufpkt2_error_not_implement        = R.string.bufpkt2_error_not_implement;
        public static final int bufpkt2_error_parameter            = R.string.bufpkt2_error_parameter;
        public static final int bufpkt2_error_password             = R.string.bufpkt2_error_password;
        public static final int bufpkt2_error_random               = R.string.bufpkt2_error_random;
        public static final int bufpkt2_error_send                 = R.string.bufpkt2_error_send;
        public static final int bufpkt2_error_socket               = R.string.bufpkt2_error_socket;
        /**
         * The entries with the action_ infix are a subgroup within the bufpkt2 errors.
         */
        public static final int bufpkt2_error_action_invalidparam  = R.string.bufpkt2_error_action_invalidparam;
        public static final int bufpkt2_error_action_resourcefull  = R.string.bufpkt2_error_action_resourcefull;
        public static final int bufpkt2_error_action_systembusy    = R.string.bufpkt2_error_action_systembusy;
        /**
         * A standalone message ID, separate from the bufpkt2 and napicd groups.
         */
        public static final int cant_connect_ralbezo_server        = R.string.cant_connect_ralbezo_server;
        /**
         * The napicd_result_settex_ entries form a second group of result messages, with suffixes
         * for apply, busy, data, retry and timeout.
         */
        public static final int napicd_result_settex_apply         = R.string.napicd_result_settex_apply;
        public static final int napicd_result_settex_busy          = R.string.napicd_result_settex_busy;
        public static final int napicd_result_settex_data          = R.string.napicd_result_settex_data;
        public static final int napicd_result_settex_retry         = R.string.napicd_result_settex_retry;
        public static final int napicd_result_settex_timeout       = R.string.napicd_result_settex_timeout;
    }
}
