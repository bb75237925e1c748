/*
 * Contract pairing an activity with a presenter of type P, plus view and data setup hooks taking
 * saved state.
 */
package com.syviria.common.base.delegate;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IBaseActivity<P extends IPresenter> {

    void setPresenter(P presenter);

    P obtainPresenter();

    int initView(@Nullable Bundle savedInstanceState);

    void initData(@Nullable Bundle savedInstanceState);
}
