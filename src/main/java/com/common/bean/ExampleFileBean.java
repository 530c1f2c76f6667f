/*
 * Empty subclass: it adds no fields and carries only what BaseDataBean provides.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class ExampleFileBean extends BaseDataBean {
}
