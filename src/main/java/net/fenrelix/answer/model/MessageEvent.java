package net.fenrelix.answer.model;

/**
 * EventBus 事件：code 区分事件（200 用户更新、201 微信登录结果、400 开屏 ...），data 为附带数据
 */
public class MessageEvent<T> {
    int code;
    T data;

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
