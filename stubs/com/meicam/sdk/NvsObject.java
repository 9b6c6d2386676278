/* Stand-in for the Meishe video SDK (not served by Maven): keeps the timeline model the app builds and
 * answers queries from it; it renders nothing. NvsObject: the base of model objects, keeps attachments. */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsObject {
    private final Map<String, Object> attachments = new HashMap<>();

    public void setAttachment(String key, Object value) {
        if (value == null) {
            attachments.remove(key);
        } else {
            attachments.put(key, value);
        }
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }
}
