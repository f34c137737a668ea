package app.mesh;

/**
 * Stands in for a router request in demo mode (no router to ask): it only
 * ends the busy state of the settings screen. action is the request it replaces (1: mesh).
 */
public final class FragmentActionRunnable implements Runnable {
    public final SettingsFragment fragment;
    public final int action;

    public FragmentActionRunnable(SettingsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        fragment.onTaskFinished();
    }
}
