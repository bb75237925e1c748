/*
 * A DialogFragment whose show adds itself through a transaction committed with
 * commitAllowingStateLoss, so showing after the host has saved its state does not throw. Any other
 * exception is printed and swallowed.
 */
package com.syviria.dreambook.view.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MxrDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
