/*
 * Outgoing chat bubble that plays a voice message. Each bind releases the previous MediaPlayer,
 * then prepares a new one for the message's voice url. The play button toggles playback. Starting
 * launches a ProgressTracker thread that moves the progress bar. Stopping or completion stops that
 * tracker, and stopping also re-prepares the player for the next start.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.caltanex.sixthmarketclient.util.DateUtils;
import com.stfalcon.chatkit.messages.MessageHolders;

import d.d.a.c.a;

import java.io.IOException;

public class OutgoingVoiceMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<SxcMessage> {

	private TextView durationView;
	private final ImageButton playButton;
	private final ProgressBar progressBar;

	/** Player created by the latest bind; released when the holder is bound again. */
	private MediaPlayer currentPlayer = null;

	/**
	 * Tracker of the playback in progress; replaced on each start, and stopped on stop, completion
	 * and rebind.
	 */
	ProgressTracker progressTracker = null;

	public OutgoingVoiceMessageViewHolder(View itemView, Object payload) {
		super(itemView, payload);

		durationView = itemView.findViewById(R.id.duration);
		progressBar = itemView.findViewById(R.id.progress);
		playButton = itemView.findViewById(R.id.btnPlay);
	}

	private void handlePlayClick(MediaPlayer player, SxcMessage message, View v) {
		// enter/exit hooks around the click handling
		a.g(v);
		try {
			togglePlayback(player, message, v);
			// Called on both the normal and the throwing path, so each a.g call is paired with one
			// a.h call before any exception is rethrown.
			a.h();
		} catch (Throwable e) {
			a.h();
			throw e;
		}
	}

	private void onPrepared(MediaPlayer player, MediaPlayer preparedPlayer) {
		progressBar.setIndeterminate(false);
		// The prepared player's duration in milliseconds, formatted by DateUtils for the label.
		String duration = DateUtils.Companion.formatDuration(player.getDuration());
		durationView.setText(duration);
	}

	private void onBufferingUpdate(MediaPlayer player, int percent) {
		progressBar.setSecondaryProgress(percent);
	}

	private void onCompletion(MediaPlayer player, MediaPlayer completedPlayer) {
		playButton.setImageResource(R.drawable.anim_pause_to_play);
		((Animatable) playButton.getDrawable()).start();
		if (progressTracker != null) progressTracker.stop();
		// Leaves the bar at the final position instead of where the tracker's last poll put it.
		progressBar.setProgress(player.getCurrentPosition());
	}

	private void togglePlayback(MediaPlayer player, SxcMessage message, View v) {
		if (player.isPlaying()) {
			playButton.setImageResource(R.drawable.anim_pause_to_play);
			((Animatable) playButton.getDrawable()).start();
			if (progressTracker != null) progressTracker.stop();
			player.stop();
			// A stopped MediaPlayer cannot start again until it is prepared, so it is reset, given
			// the url again and re-prepared; onPrepared then fires once more.
			player.reset();
			try {
				player.setDataSource(message.getVoice().getUrl());
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		} else {
			playButton.setImageResource(R.drawable.anim_play_to_pause);
			((Animatable) playButton.getDrawable()).start();
			progressBar.setProgress(0);
			player.start();
			// Each start gets a fresh tracker on its own thread, since a stopped tracker's loop
			// does not run again.
			progressTracker = new ProgressTracker(player, progressBar);
			Thread thread = new Thread(progressTracker);
			thread.start();
		}
	}

	@Override
	public void onBind(SxcMessage message) {
		super.onBind(message);
		progressBar.setIndeterminate(true);
		progressBar.setProgress(0);

		// The holder is recycled for other messages, so the previous player and its tracker are
		// shut down before a new player takes over.
		if (currentPlayer != null) {
			if (progressTracker != null) progressTracker.stop();
			currentPlayer.release();
		}
		MediaPlayer player = new MediaPlayer();
		currentPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(message.getVoice().getUrl());
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		{
			// The listeners capture this bind's player and message, so clicks and callbacks act on
			// the currently bound voice message.
			player.setOnPreparedListener(p -> {
				OutgoingVoiceMessageViewHolder.this.onPrepared(player, p);
			});
			player.setOnBufferingUpdateListener((player1, percent) -> {
				OutgoingVoiceMessageViewHolder.this.onBufferingUpdate(player1, percent);
			});
			player.setOnCompletionListener(p -> {
				OutgoingVoiceMessageViewHolder.this.onCompletion(player, p);
			});
			playButton.setOnClickListener(v -> {
				OutgoingVoiceMessageViewHolder.this.handlePlayClick(player, message, v);
			});
		}
	}
}
