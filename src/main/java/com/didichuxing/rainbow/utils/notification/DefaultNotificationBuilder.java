package com.didichuxing.rainbow.utils.notification;

/**
 * 默认的Builder，你可以实现更合适自己的Builder
 */
public class DefaultNotificationBuilder extends NotificationBuilder {
}
