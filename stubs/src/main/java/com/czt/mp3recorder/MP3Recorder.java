// Stand-in for MP3Recorder (com.czt.mp3recorder, not served; upstream encodes with a LAME .so): records with AudioRecord and writes 16-bit mono PCM in a WAV container, not MP3, since no encoder is at hand.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    /**
     * This stub records at 16 kHz, while the library's recorder samples at 44.1 kHz by default.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;

    private final File mFile;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mRecording;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE / 5));
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new IOException("AudioRecord could not be initialised");
        }
        final RandomAccessFile out = new RandomAccessFile(mFile, "rw");
        out.setLength(0);
        out.write(new byte[HEADER_SIZE]);
        final AudioRecord record = mAudioRecord;
        final short[] samples = new short[Math.max(bufferSize / 2, 1024)];
        record.startRecording();
        mRecording = true;
        mThread = new Thread(() -> {
            byte[] bytes = new byte[samples.length * 2];
            try {
                while (mRecording) {
                    int read = record.read(samples, 0, samples.length);
                    for (int i = 0; i < read; i++) {
                        bytes[2 * i] = (byte) samples[i];
                        bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                    }
                    if (read > 0) {
                        out.write(bytes, 0, read * 2);
                    }
                }
                writeHeader(out, (int) (out.length() - HEADER_SIZE));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }, "MP3Recorder");
        mThread.start();
    }

    public void stop() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mAudioRecord.stop();
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.release();
        mAudioRecord = null;
        mThread = null;
    }

    private static void writeHeader(RandomAccessFile out, int dataSize) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        writeIntLE(out, 36 + dataSize);
        out.writeBytes("WAVEfmt ");
        writeIntLE(out, 16);
        writeShortLE(out, 1);
        writeShortLE(out, 1);
        writeIntLE(out, SAMPLE_RATE);
        writeIntLE(out, byteRate);
        writeShortLE(out, 2);
        writeShortLE(out, 16);
        out.writeBytes("data");
        writeIntLE(out, dataSize);
    }

    private static void writeIntLE(RandomAccessFile out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private static void writeShortLE(RandomAccessFile out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }
}
