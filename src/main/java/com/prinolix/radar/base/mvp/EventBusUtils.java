/*
 * Registers or unregisters a subscriber on the default EventBus only when its current state calls
 * for it, so a repeated register call doesn't hit EventBus's already-registered exception.
 */
package com.prinolix.radar.base.mvp;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
