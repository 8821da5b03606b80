/*
 * Plays one video from a path in a full-screen activity. intentTo puts the path and a display name
 * into the intent, and onCreate shows the name as the title and finds the player view. Each
 * onStart loads the path and starts playback, and each onStop stops and releases the player, so
 * playback begins again from the path whenever the activity becomes visible.
 */
package cn.com.syretix.gotrack.features.mediaviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.syretix.gotrack.R;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Plays one of the camera's videos from its web path.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Keys shared by intentTo and the lifecycle methods that read the extras back.
     */
    private static final String EXTRA_VIDEO_URI = "videoUri";
    private static final String EXTRA_VIDEO_NAME = "videoName";

    private IjkVideoView mVideoView;

    public static void intentTo(Context context, String videoUri, String videoName) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URI, videoUri);
        intent.putExtra(EXTRA_VIDEO_NAME, videoName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setTitle(getIntent().getStringExtra(EXTRA_VIDEO_NAME));

        mVideoView = findViewById(R.id.video_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVideoView.setVideoPath(getIntent().getStringExtra(EXTRA_VIDEO_URI));
        mVideoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.stopPlayback();
        // Releasing here matches the setVideoPath in onStart, so each visible period sets up its
        // own player.
        mVideoView.release(true);
    }
}
