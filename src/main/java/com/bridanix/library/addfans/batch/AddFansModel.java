package com.bridanix.library.addfans.batch;

import java.io.Serializable;

/**
 * A contact added by an add-fans function, as FloatCallback.successAddFans reports it. The
 * watermark screens receive the list and read nothing from it.
 */
public class AddFansModel implements Serializable {
}
