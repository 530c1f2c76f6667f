/*
 * Subclasses the push SDK's PushService without adding or overriding any members.
 */
package com.pridavan.hey_tower.modules.push.service;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {
}
