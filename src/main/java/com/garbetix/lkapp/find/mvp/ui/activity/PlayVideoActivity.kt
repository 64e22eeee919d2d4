/*
 * Plays one video whose file path arrives as an intent extra. The companion builds the launching
 * intent, and onCreate reads the same "path" key, gives it to the layout's VideoView with a media
 * controller, and starts playback at once.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.garbetix.lkapp.R

class PlayVideoActivity : AppCompatActivity() {
    companion object {
        /**
         * Stores the path under "path", the key onCreate reads, so both must stay identical.
         */
        fun creatIntent(context: Context, path: String): Intent {
            val intent = Intent(context, PlayVideoActivity::class.java)
            intent.putExtra("path", path)
            return intent
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video)
        findViewById<VideoView>(R.id.preview)!!.setVideoPath(intent.getStringExtra("path"));
        findViewById<VideoView>(R.id.preview).setMediaController(MediaController(this))
        findViewById<VideoView>(R.id.preview)!!.start()
        // Restart and loop playback once the video reaches the end
        findViewById<VideoView>(R.id.preview)!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            mPlayer ->
            mPlayer.start()
            // Set only after the first completion, so later loops repeat inside the player itself.
            mPlayer.setLooping(true)
        })
    }
}
