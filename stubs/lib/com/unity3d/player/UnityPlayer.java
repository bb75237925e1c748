// Stand-in for Unity's exported com.unity3d.player.UnityPlayer (a host that is not rebuilt): a plain
// FrameLayout where Unity would draw. UnitySendMessage keeps each message, in order, for others to
// read; the lifecycle calls have nothing to start or stop.
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String[]> sMessages = new ArrayList<>();
    private final Bundle mSettings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sMessages) {
            sMessages.add(new String[] {gameObject, method, message});
        }
    }

    /** The messages sent so far, each as {gameObject, method, message}. */
    public static List<String[]> getSentMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    public static void clearSentMessages() {
        synchronized (sMessages) {
            sMessages.clear();
        }
    }

    /** The player's settings; empty here, so callers get their defaults. */
    public Bundle getSettings() {
        return mSettings;
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return this;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    /** Called when the host reports a finished capture; UnityLayer acts on it. */
    public void onFinishCapture() {
    }
}
