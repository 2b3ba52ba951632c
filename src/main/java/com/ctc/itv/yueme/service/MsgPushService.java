package com.ctc.itv.yueme.service;

import com.igexin.sdk.PushService;

/** The push service that the Getui SDK runs for this app; MsgIntentService gets its messages. */
public class MsgPushService extends PushService {
}
