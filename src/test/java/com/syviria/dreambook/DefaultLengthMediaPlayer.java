package com.syviria.dreambook;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's shadow of MediaPlayer (named in robolectric.properties, so the start command and the tests both use it):
 * Robolectric's media player, with a default length for every sound (Robolectric's own, a second), so a sound no run
 * has given a length plays as on a device instead of failing to open. A test that sets its own media info provider
 * gets its own lengths.
 */
@Implements(MediaPlayer.class)
public class DefaultLengthMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            setMediaInfoProvider(source -> new MediaInfo());
        }
        super.doSetDataSource(dataSource);
    }
}
