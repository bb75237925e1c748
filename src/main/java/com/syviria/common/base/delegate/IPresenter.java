package com.syviria.common.base.delegate;

/**
 * A presenter held by an IBaseActivity or IBaseFragment.
 */
public interface IPresenter {
}
