/*
 * Records MP3 audio into one fixed file and, on stop, reopens it with MediaPlayer to report
 * whether the clip is longer than one second.
 */
package com.garralin.kimui.tools;

import android.media.MediaPlayer;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

public class SoundRecorder {

    private final MP3Recorder mMP3Recorder;
    private final File mOutFile;

    public SoundRecorder(File soundRecordSendCache) {
        //MP3格式音频
        mOutFile = soundRecordSendCache;
        mMP3Recorder = new MP3Recorder(mOutFile);

    }

    public void startRecord() {
        try {
            mMP3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时长超过1秒时为true
     */
    public boolean stopRecord() {
        mMP3Recorder.stop();
        boolean valid = false;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mOutFile.getPath());
            mediaPlayer.prepare();
            // getDuration is in milliseconds: a 1000 ms clip gives false and 1001 ms gives true;
            // if setDataSource or prepare throws IOException the result stays false.
            if (mediaPlayer.getDuration() > 1000) {
                valid = true;
            }
        } catch (IOException ignored) {
        } finally {
            // Runs on both the success and the IOException path, so each stopRecord call frees its
            // player.
            mediaPlayer.release();
        }
        return valid;
    }
}
