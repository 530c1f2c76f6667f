package com.common.base;

// Base of the older screens' response beans; it is the newer base under this package's name.
public class BaseDataBean extends com.obrirex.http.base.BaseDataBean {
}
