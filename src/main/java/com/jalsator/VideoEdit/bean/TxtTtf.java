/*
 * Describes one font: its package and cover URLs, an int icon, and VIP and download flags.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class TxtTtf implements Serializable {
    public String id;
    public String name;
    public String packageUrl;
    public String coverUrl;
    public int icon;
    public int isVip;

    public int isDown;
}
