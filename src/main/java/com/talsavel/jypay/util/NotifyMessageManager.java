package com.talsavel.jypay.util;

/**
 * Holds the one receiver waiting for an outside payment result and hands the result to it.
 */
public class NotifyMessageManager {
    private static NotifyMessageManager instance;
    private INotifyMessage notifyMessage;

    public static NotifyMessageManager getInstace() {
        synchronized (NotifyMessageManager.class) {
            if (instance == null) {
                instance = new NotifyMessageManager();
            }
        }
        return instance;
    }

    public void setNotifyMessage(INotifyMessage notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    /**
     * Dropped when nobody waits for a result.
     */
    public void sendMessage(String msg) {
        if (notifyMessage != null) {
            notifyMessage.sendMessage(msg);
        }
    }
}
