/*
 * Groups three callback interfaces that share one unlock signature: a book, the hosting
 * FragmentActivity and a hideMask flag. The outer class itself has no state or logic.
 */
package com.syviria.dreambook.model;

import androidx.fragment.app.FragmentActivity;

public class BookPurchase {
    public interface MxbPurchase {
        public void unlock(BookInfo info, FragmentActivity activity,boolean hideMask);
    }

    public interface ActivateCodePurchase {
        public void unlock(BookInfo info, FragmentActivity activity,boolean hideMask);
    }

    public interface MxzPurchase {
        public void unlock(BookInfo info, FragmentActivity activity,boolean hideMask);
    }
}
