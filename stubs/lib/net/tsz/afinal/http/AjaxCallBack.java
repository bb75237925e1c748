// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is not on Maven): the callbacks of
// a FinalHttp request, called on the main thread. Subclasses override the ones they need.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** count is the total size in bytes (-1 if unknown), current the bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused request, 0 for a connection or file error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
