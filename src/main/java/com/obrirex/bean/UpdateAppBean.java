package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class UpdateAppBean extends BaseDataBean {
}
