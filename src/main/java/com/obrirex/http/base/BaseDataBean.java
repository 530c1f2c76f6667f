package com.obrirex.http.base;

import java.io.Serializable;

// Base of the response beans; it carries no fields of its own.
public class BaseDataBean implements Serializable {
}
