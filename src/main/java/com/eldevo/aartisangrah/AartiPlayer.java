/*
 * Plays one bundled audio asset described by the ItemInfo passed in the "info" extra, and shows
 * that item's lyrics image, a play/pause button and a progress bar. onCreate opens the asset,
 * prepares and starts playback synchronously, and sets the bar's maximum to the track length in
 * milliseconds. A Timer ticks every 100 ms and posts a UI-thread update of the bar from the
 * current position. When the track completes, it rewinds to zero and resets the bar and button.
 * onDestroy releases the player and cancels the timer.
 */
package com.eldevo.aartisangrah;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AartiPlayer extends MyActivity {

    private MediaPlayer mediaPlayer;
    private ImageView btnPlayPause;
    private ImageView icon;
    private ProgressBar mediaController;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aarti_player);

        ItemInfo itemInfo = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemInfo = (ItemInfo) extras.getSerializable("info");
        } else {
            finish();
        }

        btnPlayPause = findViewById(R.id.btnPlayPause);
        this.setTitle(itemInfo.getName());
        icon = findViewById(R.id.icon);
        mediaController = findViewById(R.id.controller);
        // Determinate mode draws progress as a fraction of the maximum, so 30000 out of a 120000
        // ms track fills a quarter of the bar.
        mediaController.setIndeterminate(false);
        icon.setImageResource(itemInfo.getLyrics());

        mediaPlayer = new MediaPlayer();

        try {
            // openFd gives a descriptor into the package file, so the start offset and length are
            // passed on to read only this asset's bytes.
            AssetFileDescriptor descriptor = getAssets().openFd(itemInfo.getFilename());
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setLooping(false);
            // prepare blocks until the player is ready, so getDuration below is valid. If any step
            // throws IOException, playback never starts and the bar keeps its default maximum.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaController.setMax(mediaPlayer.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinding here makes the next play tap restart the track from the beginning.
                mediaPlayer.seekTo(0);
                mediaController.setProgress(0);
                btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for already playing
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    // Resume song
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
            }
        });

        mTimer = new Timer();
        // The first tick comes after 100 ms and then every 100 ms on the timer's own thread, so
        // view and player calls are posted to the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A posted update can run after onDestroy has released the player, so once
                        // the activity is finishing or destroyed the update is skipped.
                        if (!isDestroyed() && !isFinishing()) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                int mCurrentPosition = mediaPlayer.getCurrentPosition(); //Current position in song
                                mediaController.setProgress(mCurrentPosition); //Update progress bar with current position
                            }
                        }
                    }
                });
            }
        }, 100, 100);

        showBannerAdd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener first stops a completion callback from reaching the player after
        // release.
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.release();
        try {
            // Cancelling stops further ticks. Any exception it throws is ignored.
            mTimer.cancel();
        } catch (Exception e) {
        }
    }
}
