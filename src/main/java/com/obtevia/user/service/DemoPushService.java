package com.obtevia.user.service;

import com.igexin.sdk.PushService;

/**
 * 描述：个推通道（修改 PushService 名称）
 */
public class DemoPushService extends PushService {
}
