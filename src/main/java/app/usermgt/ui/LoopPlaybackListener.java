/*
 * Loops the fragment's video: each time playback completes, it seeks to the start and plays again.
 */
package app.usermgt.ui;

import android.media.MediaPlayer;

import jp.belviren.airstationconnect.usermgt.PageFragment;

public final class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {
    public final PageFragment fragment;
    public LoopPlaybackListener(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The player argument is not read; the fragment's videoView is the one restarted.
        fragment.videoView.seekTo(0);
        fragment.videoView.start();
    }
}
