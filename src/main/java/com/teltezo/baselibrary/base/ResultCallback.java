/*
 * Callback contract for asynchronous requests, with two ready implementations. EmptyCallback
 * ignores every event and is meant for overriding only the needed methods. EventBusCallback
 * forwards only errors, to the default EventBus.
 */
package com.teltezo.baselibrary.base;

import org.greenrobot.eventbus.EventBus;

/**
 * 异步请求结果 回调接口
 */

public interface ResultCallback<T> {

    /**
     * 发起请求前调用
     */
    void onStart();

    /**
     * 请求执行异常调用此方法，参数包含
     *
     * @param e 异常信息：
     *          e.getCode()：错误代码
     *          e.getMessage()：错误描述
     */
    void onError(KBaseException e);

    /**
     * 请求执行成功调用此方法，返回响应结果。
     *
     * @param response 服务器响应对象
     */
    void onSuccess(T response);

    /**
     * 请求执行完成后（无论成功或失败）均调用此方法，方便对请求执行期间的资源进行释放。
     */
    void onFinish();

    /**
     * 请求结果回调空实现类
     * 只对需要用的回调重写即可
     */
    class EmptyCallback<T> implements ResultCallback<T> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(KBaseException e) {

        }

        @Override
        public void onSuccess(T response) {
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * 请求结果通过EventBus回传
     * 这个回调只对错误进行回调，需要EventBus接收错误并进行处理
     */
    class EventBusCallback<T> implements ResultCallback<T> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(KBaseException e) {
            // Posts the exception object itself, so a subscriber must accept KBaseException or a
            // supertype of it to receive it.
            EventBus.getDefault().post(e);
        }

        @Override
        public void onSuccess(T response) {
        }

        @Override
        public void onFinish() {
        }
    }
}
