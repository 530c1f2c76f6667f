/*
 * Contract every MVP view meets: supply a lifecycle-bound AutoDispose converter for Rx streams.
 */
package com.common.base.mvp;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

//    返回一个与生命周期绑定的类 用于rx网络请求自动销毁

    <T>AutoDisposeConverter<T> bindAutoDispose();
}
