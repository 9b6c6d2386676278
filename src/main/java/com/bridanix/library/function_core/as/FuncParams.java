package com.bridanix.library.function_core.as;

import com.bridanix.library.function_core.ExtInterFunction;

/**
 * The settings of one run of a function. Setters of subclasses return the subclass (T) so they can
 * be chained; closeParams hands the settings to the function and returns it.
 */
public abstract class FuncParams<T extends FuncParams<T>> {

    protected final ExtInterFunction<T> function;

    public FuncParams(ExtInterFunction<T> function) {
        this.function = function;
    }

    /**
     * Makes these the settings of the next run.
     */
    @SuppressWarnings("unchecked")
    public ExtInterFunction<T> closeParams() {
        function.setParams((T) this);
        return function;
    }
}
