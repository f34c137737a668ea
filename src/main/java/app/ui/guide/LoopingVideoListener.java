/*
 * Completion listener that loops the fragment's video by seeking to the start and playing it
 * again.
 */
package app.ui.guide;

import android.media.MediaPlayer;

import jp.belviren.airstationconnect.extenderinstguide.GuidePageFragment;

public final class LoopingVideoListener implements MediaPlayer.OnCompletionListener {

	public final GuidePageFragment fragment;
	
	public LoopingVideoListener(GuidePageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		this.fragment.videoView.seekTo(0);
		this.fragment.videoView.start();
	}

}
