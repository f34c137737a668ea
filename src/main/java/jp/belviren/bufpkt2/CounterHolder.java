/*
 * Bundles two atomic counters into one object so the async runner and the connect task share the
 * same instances.
 */
package jp.belviren.bufpkt2;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterHolder {
    public final AtomicInteger firstCounter;
    public final AtomicInteger secondCounter;
    public CounterHolder(AtomicInteger x, AtomicInteger y) {
        firstCounter = x;
        secondCounter = y;
    }
}
