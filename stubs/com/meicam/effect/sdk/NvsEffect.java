/* Stand-in for the Meishe effect SDK (not served): the base of an effect object; renders nothing. */
package com.meicam.effect.sdk;

public class NvsEffect {
}
