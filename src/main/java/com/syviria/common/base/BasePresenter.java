package com.syviria.common.base;

import android.content.Context;

import com.syviria.common.base.delegate.IPresenter;

/**
 * Base of the presenters; keeps the context they were made with.
 */
public class BasePresenter implements IPresenter {

    protected Context mContext;

    public BasePresenter(Context context) {
        mContext = context;
    }
}
