// Stand-in for afinal's net.tsz.afinal.http.HttpHandler (afinal is not on Maven): a running
// FinalHttp request; stop() ends it without further callbacks.
package net.tsz.afinal.http;

public class HttpHandler<T> {
    private volatile boolean mStopped;

    public void stop() {
        mStopped = true;
    }

    public boolean isStop() {
        return mStopped;
    }
}
