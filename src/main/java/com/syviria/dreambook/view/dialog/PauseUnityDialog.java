/*
 * Non-cancelable countdown overlay that shows the remaining seconds through a NumDrawable. When
 * the countdown ends, it resumes the Unity player of the hosting PanoramaSafetyActivity and closes
 * itself. newInstance stores the starting number in the arguments. onViewCreated reads it, builds
 * the drawable and starts a one-second CountDownTimer, and onDestroyView cancels that timer. The
 * host must be a PanoramaSafetyActivity, because onFinish casts the context to it.
 */
package com.syviria.dreambook.view.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.PanoramaSafetyActivity;
import com.syviria.dreambook.view.widget.NumDrawable;

public class PauseUnityDialog extends DialogFragment {

    private static final String REMAIN_TIME = "remain_time";
    private ImageView mRemainTime;
    private NumDrawable numDrawable;
    private TimeCount timeCount;

    public static PauseUnityDialog newInstance(int remainTime) {
        PauseUnityDialog dialog = new PauseUnityDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(REMAIN_TIME, remainTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Pause_Unity_Style);
        // Back presses cannot close the dialog, so it closes only when the timer finishes.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pause_unity, container, false);
        mRemainTime = view.findViewById(R.id.iv_remain_time);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // One extra second is added. For remainTime 3 the timer runs 4000 ms, and the first tick,
        // just under 4000 ms, shows 3.
        timeCount = new TimeCount((bundle.getInt(REMAIN_TIME) + 1) * 1000, 1000);
        numDrawable = new NumDrawable(getContext(), bundle.getInt(REMAIN_TIME));
        timeCount.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick from touching mRemainTime and numDrawable after the view is
        // gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroyView();
    }

    private void resetLayoutParams(int remainTime) {
        String s = String.valueOf(remainTime);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRemainTime.getLayoutParams();
        // The width is 40 px per digit and the height a fixed 76 px: 12 gives a width of 80, and 5
        // gives 40.
        layoutParams.width = 40 * s.length();
        layoutParams.height = 76;
        mRemainTime.setLayoutParams(layoutParams);
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ((PanoramaSafetyActivity) getContext()).getUnityPlayer().resume();
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so 2999 ms becomes 2.
            int millis = (int) millisUntilFinished / 1000;
            resetLayoutParams(millis);
            numDrawable.setNumber(millis);
            numDrawable.invalidateSelf();
            // The same drawable is reassigned on each tick after its number changes.
            mRemainTime.setBackgroundDrawable(numDrawable);
        }
    }

}
