package com.bridanix.library.base.external;

/**
 * The entry of one library module (its YyInter). BaseExternal hands it the requests addressed to
 * the module's package.
 */
public abstract class BaseInter {

    /**
     * Answers a request at once. null when the method code is unknown or the method has no answer.
     */
    public abstract Response syncObtain(Request request);
}
