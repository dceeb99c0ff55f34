/*
 * Replacement for the outside HTTP client library `cn.shumaguo.net`: the callback HttpManager
 * calls on the main thread.
 */
package cn.shumaguo.net.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
