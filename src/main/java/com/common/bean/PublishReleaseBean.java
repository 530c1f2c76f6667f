/*
 * Adds no fields, so only what BaseDataBean itself holds is read.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class PublishReleaseBean extends BaseDataBean {
}
