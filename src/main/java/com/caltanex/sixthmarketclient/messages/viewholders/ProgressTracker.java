/*
 * Background loop that copies a MediaPlayer's position into a ProgressBar about five times a
 * second until stop() is called.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressTracker implements Runnable {
	private ProgressBar progressBar;
	private MediaPlayer player;
	/**
	 * Atomic so that a stop() from the UI thread is seen by the polling thread.
	 */
	private AtomicBoolean stopRequested = new AtomicBoolean(false);

	ProgressTracker(MediaPlayer player, ProgressBar progressBar) {
		this.progressBar = progressBar;
		this.player = player;
	}

	public void stop() {
		stopRequested.set(true);
	}

	@Override
	public void run() {
		int dur = player.getDuration();
		progressBar.setMax(dur);

		while (!stopRequested.get()) {
			int progress = player.getCurrentPosition();
			progressBar.setProgress(progress);
			try {
				// Interruption is only printed; the loop ends solely through stop().
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
