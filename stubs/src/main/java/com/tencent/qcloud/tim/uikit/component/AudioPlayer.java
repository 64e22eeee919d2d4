// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): records and plays voice messages.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaRecorder recorder;
    private long recordStart;
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Starts recording to a new file in the cache; returns its path, or null when recording cannot start. */
    public String startRecord(Context context) {
        stopPlay();
        File file = new File(context.getCacheDir(), "tuikit_voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return null;
        }
        recordStart = SystemClock.elapsedRealtime();
        return file.getPath();
    }

    /** Stops recording; returns the recorded seconds, 0 when nothing was recorded. */
    public long stopRecord() {
        if (recorder == null) {
            return 0;
        }
        long seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            seconds = 0;
        }
        recorder.release();
        recorder = null;
        return seconds;
    }

    /** Plays a voice file; a file that cannot be played is skipped. */
    public void startPlay(String path) {
        stopPlay();
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> stopPlay());
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
