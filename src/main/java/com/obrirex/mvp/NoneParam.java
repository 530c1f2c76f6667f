/*
 * Single shared placeholder for the params type argument when a request needs no parameters; the
 * holder class creates it lazily, once.
 */
package com.obrirex.mvp;

/**
 * 请求数据时不需要传递参数时，给一个空参给子类
 */
public final class NoneParam {
    private NoneParam() {
    }

    public static NoneParam get() {
        return Singleton.INSTANCE;
    }

    private static final class Singleton {
        private static final NoneParam INSTANCE = new NoneParam();
    }
}
