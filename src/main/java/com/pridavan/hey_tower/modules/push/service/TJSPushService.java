/*
 * Extends the push SDK's PushService without adding or overriding anything.
 */
package com.pridavan.hey_tower.modules.push.service;

import com.igexin.sdk.PushService;

public class TJSPushService extends PushService {
}
