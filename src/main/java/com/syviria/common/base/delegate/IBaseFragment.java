/*
 * Contract pairing a fragment with a presenter of type P; initView takes no arguments, initData
 * takes saved state.
 */
package com.syviria.common.base.delegate;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IBaseFragment<P extends IPresenter> {
    void setPresenter(P presenter);

    P obtainPresenter();

    int initView();

    void initData(@Nullable Bundle savedInstanceState);

}
