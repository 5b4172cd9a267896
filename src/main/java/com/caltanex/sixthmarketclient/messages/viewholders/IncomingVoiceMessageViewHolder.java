/*
 * Plays an incoming voice message in place, using a MediaPlayer owned by the holder. Each bind
 * releases the previous player, creates a new one for the message's voice URL and prepares it
 * asynchronously with the play button disabled; preparation then enables the button and shows the
 * duration. Taps toggle between starting playback, with a ProgressTracker on its own thread, and
 * stopping, which re-prepares the same player so it can start again. Buffering and completion
 * callbacks update the progress bar and the button icon.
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

import java.io.IOException;

public class IncomingVoiceMessageViewHolder extends MessageHolders.BaseIncomingMessageViewHolder<SxcMessage> {

    private final ProgressBar progressBar;
    private TextView durationView;

    private final ImageButton playButton;

    private MediaPlayer player;

    /**
     * Shared between bind, toggle and completion, so whichever of them runs can stop the tracker
     * started by the last play.
     */
    ProgressTracker progressTask = null;


    public IncomingVoiceMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        durationView = itemView.findViewById(R.id.duration);
        progressBar = itemView.findViewById(R.id.progress);
        playButton = itemView.findViewById(R.id.btnPlay);
    }

    private static void onPlayClicked(IncomingVoiceMessageViewHolder holder, MediaPlayer mp, SxcMessage message, View view) {
        holder.togglePlayback(mp, message, view);
    }

    private void onPrepared(MediaPlayer mp, MediaPlayer mediaPlayer) {
        progressBar.setIndeterminate(false);
        playButton.setEnabled(true);
        // The prepared player's duration, in milliseconds, goes to DateUtils for display.
        final String duration = DateUtils.INSTANCE.formatDuration(mp.getDuration());
        durationView.setText(duration);
    }

    private void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // percent is the buffered share of the stream, 0 to 100, shown as the secondary progress.
        progressBar.setSecondaryProgress(percent);
    }

    private void onCompletion(MediaPlayer mp, MediaPlayer mediaPlayer) {
        playButton.setImageResource(R.drawable.anim_pause_to_play);
        ((Animatable) playButton.getDrawable()).start();
        progressTask.stop();
        progressBar.setProgress(mp.getCurrentPosition());
    }

    private void togglePlayback(MediaPlayer mp, SxcMessage message, View view) {
        if (mp.isPlaying()) {
            playButton.setImageResource(R.drawable.anim_pause_to_play);
            ((Animatable) playButton.getDrawable()).start();
            if (progressTask != null) progressTask.stop();
            mp.stop();
            // After stop the player cannot start again until it is prepared. Reset returns it to
            // the idle state, where a data source may be set, and prepareAsync then leads back to
            // onPrepared, which re-enables the button.
            mp.reset();
            try {
                mp.setDataSource(message.getVoice().getUrl());
                playButton.setEnabled(false);
                mp.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            playButton.setImageResource(R.drawable.anim_play_to_pause);
            ((Animatable) playButton.getDrawable()).start();
            progressBar.setProgress(0);
            mp.start();
            progressTask = new ProgressTracker(mp, progressBar);
            new Thread(progressTask).start();
        }
    }


    @Override
    public void onBind(SxcMessage message) {
        super.onBind(message);

        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        if (player != null) {
            // Stopping the tracker and releasing the old player keeps a recycled row from playing,
            // or holding a player, for a previous message.
            if (progressTask != null) progressTask.stop();
            player.release();
        }
        playButton.setEnabled(false);
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mp.setDataSource(message.getVoice().getUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.setOnPreparedListener(mediaPlayer -> onPrepared(mp, mediaPlayer));
        mp.setOnBufferingUpdateListener((mediaPlayer, percent) -> onBufferingUpdate(mediaPlayer, percent));
        mp.setOnCompletionListener(mediaPlayer -> onCompletion(mp, mediaPlayer));
        // If setDataSource failed above, the player is still idle and prepareAsync throws
        // IllegalStateException, which is caught here.
        try {
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        playButton.setOnClickListener(view -> onPlayClicked(IncomingVoiceMessageViewHolder.this, mp, message, view));
    }


}
