package net.fenrelix.luckycalendar.api.model;

/**
 * 接口回调（主线程）：成功时为应答的 data；网络错误或服务器拒绝时为错误、错误码和信息
 */
public interface IDataBack<T> {
    void onSuccess(T data);

    /**
     * Called instead of onSuccess, for network errors and server refusals alike.
     */
    void onFailure(Throwable error, int code, String msg);
}
