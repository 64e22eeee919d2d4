/*
 * Plays audio chat messages one at a time and shows their countdown in the conversation list. play
 * resolves the message's resource string to a local file in one of three ways: it copies a local
 * URI into the sound cache, looks up the cache, or starts a background download. playSound then
 * loads that file into a one-stream SoundPool and starts a CountDownTimer on load. The timer
 * writes status and leftoverSeconds into the current message's MsgContentAudio and refreshes its
 * adapter row. mCurrentUrl and mDownloading are shared with the download task, so a late download
 * never replaces a newer selection and one URL is never fetched twice at once.
 */
package com.garralin.kimui.tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentAudio;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.adapter.holder.AbsConversationViewHolder;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class SoundPlayer {

    /**
     * The download task posts playSound through this handler, so a downloaded sound is loaded and
     * timed on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds URLs with a download in flight; it is synchronized because the IO task removes entries
     * while play adds and checks them.
     */
    private final Set<String> mDownloading = Collections.synchronizedSet(new HashSet<>());

    private final ConvrSoundManager mConvrSoundManager;

    /**
     * soundPool 用于播放
     */
    private final SoundPool mSoundPool;
    /**
     * 当前音频id
     */
    private Integer mCurrentStreamId;
    /**
     * 当前播放的流id
     */
    private int mPlayingStreamId;
    /**
     * 声音的网络url，用来校验是否是正在使用的，过滤多余下载
     */
    private String mCurrentUrl;
    /**
     * 当前播放的音频消息
     */
    private KimIMMessage mKimIMMessage;
    /**
     * 播放倒计时，用于更新消息的剩余秒数
     */
    private CountDownTimer mPlayCountDown;

    private ConversationAdapter mConversationAdapter;

    /**
     * conversationAdapter may be null; updateKimImMessageToUi then skips every row refresh.
     */
    public SoundPlayer(Context context, ConversationAdapter conversationAdapter) {
        mConvrSoundManager = new ConvrSoundManager(context);
        mConversationAdapter = conversationAdapter;
        mSoundPool = new SoundPool
                .Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                        .setLegacyStreamType(0)
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                        .build())
                //最多1路声音可以一起播放
                .setMaxStreams(1)
                .build();

    }

    /**
     * Order matters: the old timer is cancelled and the old row reset before the new message is
     * checked. So null or non-audio input resets the previous row and returns without touching the
     * SoundPool.
     */
    public void play(KimIMMessage kimIMMessage) {
        //终止上一次的计时器
        if (mPlayCountDown != null) {
            // Without this, ticks from the old timer would keep writing into mKimIMMessage after
            // it points at the new message.
            mPlayCountDown.cancel();
        }

        //修改上一条消息的状态
        if (mKimIMMessage != null && mKimIMMessage.getMessageContent() != null
                && mKimIMMessage.getMessageContent().getContent() instanceof MsgContentAudio) {
            ((MsgContentAudio) mKimIMMessage.getMessageContent().getContent()).setStatus(0);
            ((MsgContentAudio) mKimIMMessage.getMessageContent().getContent()).leftoverSeconds = 0;
            updateKimImMessageToUi(mKimIMMessage);
        }

        // Assigned before validation, so invalid input also drops the old message and a later call
        // will not reset it a second time.
        mKimIMMessage = kimIMMessage;
        //校验消息的有效性
        if (mKimIMMessage == null || mKimIMMessage.getMessageContent() == null
                || !(mKimIMMessage.getMessageContent().getContent() instanceof MsgContentAudio)) {
            return;
        }

        MsgContentAudio msgContentAudio = (MsgContentAudio) mKimIMMessage.getMessageContent().getContent();
        mCurrentUrl = msgContentAudio.getRes();
        File file;
        //本地文件
        if (mCurrentUrl.startsWith("content://")
                || mCurrentUrl.startsWith("file://")
                || mCurrentUrl.startsWith("/")) {
            // SoundPool.load here takes a file path, so each local source is copied into the sound
            // cache under a fresh nanoTime name on every play. A failed copy returns null and
            // falls into the download branch below with the same string.
            file = StorageTools.copyFileFromUri(
                    KimManager.getInstance().getContext(),
                    StorageTools.getSoundCache(KimManager.getInstance().getContext()),
                    Uri.parse(mCurrentUrl));
        } else {
            file = mConvrSoundManager.getSoundFromCache(msgContentAudio.getRes());
        }
        if (file != null) {
            playSound(file, msgContentAudio.getDuration());
        } else {
            //文件不存在，下载后播放
            final String url = msgContentAudio.getRes();
            // A second play of a URL that is still downloading starts no new download; it sets
            // status -1 and zero seconds on the message and refreshes its row.
            if (mDownloading.contains(url)) {
                msgContentAudio.setStatus(-1);
                msgContentAudio.leftoverSeconds = 0;
                updateKimImMessageToUi(mKimIMMessage);
            } else {
                mDownloading.add(url);
                ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = mConvrSoundManager.getSoundFromRemoteBySync(url);
                        // Removed before the URL check, so a dropped result still lets a later
                        // play retry the download.
                        mDownloading.remove(url);
                        // Example: the user plays A, then plays B while A downloads; mCurrentUrl
                        // is now B, so A's file is discarded. A null file here only stops and
                        // unloads the previous sound.
                        if (Objects.equals(url, mCurrentUrl)) {
                            mMainHandler.post(() -> playSound(file, msgContentAudio.getDuration()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Loading is asynchronous, so playback and the countdown start in the load-complete listener;
     * a null file only stops the previous sound.
     */
    private void playSound(File file, int lengthSecond) {
        //停止上一个音频播放
        if (mCurrentStreamId != null) {
            mSoundPool.stop(mPlayingStreamId);
            mSoundPool.unload(mCurrentStreamId);
        }
        //播放音频
        if (file != null) {
            mCurrentStreamId = mSoundPool.load(file.getPath(), 1);
            // The listener is replaced on each call and plays mCurrentStreamId, not its sampleId
            // argument, so it plays whatever was loaded last.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    //播放音频
                    mPlayingStreamId = mSoundPool.play(mCurrentStreamId, 1, 1, 0, 0, 1);
                    //开始计时
                    mPlayCountDown =
                            new CountDownTimer(lengthSecond * 1000, 500) {
                                // With a 5-second clip the timer runs 5000 ms and ticks every 500
                                // ms; millisUntilFinished 4500 gives leftoverSeconds 4 by integer
                                // division.
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (mKimIMMessage != null && mKimIMMessage.getMessageContent() != null
                                            && mKimIMMessage.getMessageContent().getContent() instanceof MsgContentAudio) {
                                        ((MsgContentAudio) mKimIMMessage.getMessageContent().getContent()).setStatus(1);
                                        ((MsgContentAudio) mKimIMMessage.getMessageContent().getContent()).leftoverSeconds = (int) (millisUntilFinished / 1000);
                                        updateKimImMessageToUi(mKimIMMessage);
                                    }
                                }

                                // Resets the message the same way play resets a previous one, so
                                // the row returns to its resting state.
                                @Override
                                public void onFinish() {
                                    if (mKimIMMessage != null && mKimIMMessage.getMessageContent() != null
                                            && mKimIMMessage.getMessageContent().getContent() instanceof MsgContentAudio) {
                                        ((MsgContentAudio) mKimIMMessage.getMessageContent().getContent()).setStatus(0);
                                        ((MsgContentAudio) mKimIMMessage.getMessageContent().getContent()).leftoverSeconds = 0;
                                        updateKimImMessageToUi(mKimIMMessage);
                                    }
                                }
                            }.start();
                }
            });
        }
    }

    /**
     * Finds the row with indexOf, which compares by equals, and notifies only that position with a
     * payload instead of the whole list.
     */
    private void updateKimImMessageToUi(KimIMMessage kimIMMessage) {
        //更新UI
        if (mConversationAdapter == null) {
            return;
        }

        int messagePosition = mConversationAdapter.getMessages().indexOf(kimIMMessage);
        // A message no longer in the adapter's list gives -1 and is skipped.
        if (messagePosition >= 0) {
            if (messagePosition < mConversationAdapter.getMessages().size()) {
                mConversationAdapter.notifyItemChanged(messagePosition, AbsConversationViewHolder.PAYLOAD_CONTENT_CHANGE);
            }
        }
    }
}
