package com.bridanix.library.videonum.videowater;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.FuncParams;

/**
 * Self-typed so that setters return the concrete params subclass and calls can be chained.
 */
public abstract class VideoWaterParams<T extends VideoWaterParams<T>> extends FuncParams<T> {

    protected boolean needTransport;//是否需要转发

    public VideoWaterParams(ExtInterFunction<T> function) {
        super(function);
    }

    /**
     * 是否需要转发
     */
    public T setNeedTransport(boolean needTransport) {
        // When false, the base manager's step1 ends the run with code 5.
        this.needTransport = needTransport;
        return (T) this;
    }
}
