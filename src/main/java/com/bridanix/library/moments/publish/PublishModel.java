package com.bridanix.library.moments.publish;

import java.io.Serializable;
import java.util.List;

/**
 * One post to publish: its text, its pictures or its video, and the source record as JSON.
 */
public class PublishModel implements Serializable {

    public String momentsText;
    public List<String> pictures;
    public String video;
    public String extendInfo;
}
