package sync;

import java.util.concurrent.Semaphore;

/**
 * A one-permit semaphore that a page takes while it is paused and hands back when it resumes, so
 * a background loop waiting on it stops between rounds. (The same thing as kind 25 of
 * app.bridge.MultiTypeHolder, which is not in the build.)
 */
public final class SemaphoreHolder {
    public final Object target;

    /** Only kind 25 (one-permit semaphore) is used; the byte only separates the overload. */
    public SemaphoreHolder(int kind, byte dummy) {
        this.target = new Semaphore(1);
    }

    /**
     * A call made while a permit is still available adds nothing, so repeated calls without an
     * acquire in between do not stack permits.
     */
    public void releasePermitIfEmpty() {
        Semaphore semaphore = (Semaphore) this.target;
        if (semaphore.availablePermits() < 1) {
            semaphore.release();
        }
    }
}
