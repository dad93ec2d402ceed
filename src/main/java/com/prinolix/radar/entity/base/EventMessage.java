/*
 * Keeps one shared map from integer codes to message payloads, reached through a lazily created
 * instance; callers put entries by code, remove one or all, and read the whole map directly.
 */
package com.prinolix.radar.entity.base;

import com.prinolix.radar.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EventMessage<T> {
    private static volatile EventMessage singleton;
    private Map<Integer, T> msgList = new HashMap<>();

    public Map<Integer, T> getMsgList() {
        return msgList;
    }

    public void putMessage(int code, T t) {
        msgList.put(code, t);
    }

    public void putMessage(int code) {
        msgList.put(code, (T) new String());
    }

    public void removeMessage(int code) {
        if (Utils.isEmpty(msgList)) return;
        msgList.remove(code);
    }

    public void removeAllMessage() {
        msgList.clear();
    }

    /**
     * The volatile field and the second null check under the lock stop racing threads from
     * creating two instances.
     */
    public static EventMessage getInstance() {
        if (singleton == null) {
            synchronized (EventMessage.class) {
                if (singleton == null) {
                    singleton = new EventMessage();
                }
            }
        }
        return singleton;
    }
}
