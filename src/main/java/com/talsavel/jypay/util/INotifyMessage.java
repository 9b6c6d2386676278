package com.talsavel.jypay.util;

/**
 * Receiver of a payment result that arrives outside the pay call, such as WeChat's answer.
 */
public interface INotifyMessage {
    void sendMessage(String msg);
}
