/*
 * Matches candidate network entries against one fixed target, using kind to choose between a
 * PPPoE-index comparison and a BSSID comparison in RalbeZoUtil, so one instance can serve as a
 * Predicate filter.
 */
package jp.belviren.ralbezo;

import java.io.Serializable;
import java.util.function.Predicate;

import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

public final class NetworkConfigPredicate implements Predicate {
    // 0 compares PPPoE entries, any other value compares wireless entries
    public final int             kind;
    public final Serializable    target;

    public NetworkConfigPredicate(int kind, Serializable target) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object cand) {
        // Predicate is used raw, so test takes any Object; both target and cand are cast on every
        // call, and an entry of the type not chosen by kind throws ClassCastException.
        switch (this.kind) {
        case 0:
            return RalbeZoUtil.isSamePppoeIndex((WanIpv4Pppoe)this.target, (WanIpv4Pppoe)cand);

        default:
            return RalbeZoUtil.isSameBssid((Wlinfo)this.target, (Wlinfo)cand);
        }
    }
};
