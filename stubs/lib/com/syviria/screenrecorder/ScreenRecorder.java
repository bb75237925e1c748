package com.syviria.screenrecorder;

import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's screen recorder, which would capture what the AR (Unity) view shows into a video file.
 * Nothing is encoded here: a recording started on a file is, once stopped with saving, a short plain placeholder file
 * at that path (a line naming the view's size and the recorded time; it is not a playable video), written where the
 * app then looks for it. The listener hears "creating" and then "stopped" after a saved stop, and "failed" when the
 * file can't be written or when no view was given.
 */
public class ScreenRecorder {

    public interface Listener {
        /** A saved stop: the video file is being written. */
        void onCreating();

        /** The video file is written at the path the recording started on. */
        void onStopped();

        /** The recording could not start or its file could not be written. */
        void onFailed();
    }

    private static final ScreenRecorder INSTANCE = new ScreenRecorder();

    private View mView;
    private Listener mListener;
    private String mPath;
    private long mStartTime;

    public static ScreenRecorder getInstance() {
        return INSTANCE;
    }

    /** The view whose pictures are recorded. */
    public void init(View view) {
        mView = view;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Starts recording into the file at path; false (and "failed") when there is no view or its folder can't be made. */
    public boolean start(String path) {
        File folder = new File(path).getParentFile();
        if (mView == null || folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            if (mListener != null) {
                mListener.onFailed();
            }
            return false;
        }
        mPath = path;
        mStartTime = SystemClock.elapsedRealtime();
        return true;
    }

    /** Stops the recording; with save the file is written, without it nothing is kept. */
    public void stop(boolean save) {
        String path = mPath;
        mPath = null;
        if (path == null || !save) {
            return;
        }
        if (mListener != null) {
            mListener.onCreating();
        }
        String text = "screen recording stand-in: " + mView.getWidth() + "x" + mView.getHeight() + ", "
                + (SystemClock.elapsedRealtime() - mStartTime) + " ms\n";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            new File(path).delete();
            if (mListener != null) {
                mListener.onFailed();
            }
            return;
        }
        if (mListener != null) {
            mListener.onStopped();
        }
    }
}
