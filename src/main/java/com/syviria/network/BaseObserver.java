package com.syviria.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.syviria.dreambook.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one Retrofit call. Every error reaches onException as a ServerException; by default
 * it is shown as a toast, the network message for code -1 and the server's message otherwise.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected Context mContext;

    public BaseObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            onException((ServerException) e);
        } else {
            onException(new ServerException(-1, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }

    public void onException(ServerException e) {
        if (mContext == null) {
            return;
        }
        if (e.getCode() == -1) {
            Toast.makeText(mContext, R.string.network_bad, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
