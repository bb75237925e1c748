// Stand-in for dkplayer 2.x (com.dueeeke.videoplayer, jitpack only): the player event listener the
// app's ExoMediaPlayer reports to.
package com.dueeeke.videoplayer.listener;

public interface PlayerEventListener {
    void onError();

    void onCompletion();

    void onInfo(int what, int extra);

    void onPrepared();

    void onVideoSizeChanged(int width, int height);
}
