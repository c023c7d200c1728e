/*
 * Plays one video in full screen from the URL passed in the "video_url" intent extra, using an
 * ExoPlayer that lives as long as the activity. onCreate builds the player, attaches it to the
 * view and starts playback. onPause stops the player and closes the screen, and onDestroy then
 * frees the player.
 */
package com.vallalio.donor.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.vallalio.donor.R

class VideoPlayerActivity : AppCompatActivity() {
    lateinit var simpleExoPlayer: SimpleExoPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        simpleExoPlayer = SimpleExoPlayer.Builder(this).build()

        val playerView: PlayerView = findViewById(R.id.exo_player_view)
        val progressBar: ProgressBar = findViewById(R.id.progress_bar)
        val videoUrl = intent.getStringExtra("video_url")

        playerView.player = simpleExoPlayer as Player

        // Without a URL there is nothing to play, so the user is told and the screen closes. The
        // loading view is hidden on both paths right after playback is requested, not when
        // buffering ends.
        if (videoUrl != null) {
            val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
            simpleExoPlayer.addMediaItem(mediaItem)

            simpleExoPlayer.prepare()
            simpleExoPlayer.play()
        } else {
            Toast.makeText(this, "Please check the video url and try again!", Toast.LENGTH_SHORT)
                .show()
            simpleExoPlayer.stop()
            finish()
        }
        progressBar.visibility = View.INVISIBLE
    }

    override fun onPause() {
        // Leaving the screen ends the video for good instead of pausing it, so coming back means
        // opening it again; release waits for onDestroy, which follows finish.
        simpleExoPlayer.stop()
        finish()
        super.onPause()
    }

    override fun onDestroy() {
        simpleExoPlayer.release()
        super.onDestroy()
    }
}
