/*
 * Callbacks a playback source uses to report its player with channel volumes, start, pause, stop
 * and progress.
 */
package com.syviria.dreambook.listen;

import com.syviria.dreambook.util.ExoMediaPlayer;

public interface IAudioListener {

    void getCurrentMediaPlayer(ExoMediaPlayer mPlayer, float left, float right);

    void onMediaStart();

    void onMediaPause();

    void onMediaStop();

    void onMediaProgress(int progress);
}
