/* Stand-in for the Meishe video SDK (not served): an effect in the timeline model. Keeps the fx
 * name or package id, its parameters, intensity and region; it renders nothing. */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsFx extends NvsObject {
    /** Parameter values that hold before the app sets them (neutral settings of built-in fx). */
    private static final Map<String, Double> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("Transform 2D/Scale X", 1.0);
        DEFAULTS.put("Transform 2D/Scale Y", 1.0);
        DEFAULTS.put("Color Property/Brightness", 1.0);
        DEFAULTS.put("Color Property/Contrast", 1.0);
        DEFAULTS.put("Color Property/Saturation", 1.0);
    }

    final String builtinName;
    String packageId;
    private final Map<String, Object> params = new HashMap<>();
    private float filterIntensity = 1f;
    private boolean regional;
    private float[] region;

    NvsFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    public void setFloatVal(String name, double value) {
        params.put(name, value);
    }

    public double getFloatVal(String name) {
        Object v = params.get(name);
        if (v instanceof Double) {
            return (Double) v;
        }
        Double d = DEFAULTS.get(builtinName + "/" + name);
        return d != null ? d : 0;
    }

    public void setIntVal(String name, int value) {
        params.put(name, value);
    }

    public void setBooleanVal(String name, boolean value) {
        params.put(name, value);
    }

    public void setStringVal(String name, String value) {
        params.put(name, value);
    }

    public void setColorVal(String name, NvsColor value) {
        params.put(name, value);
    }

    public void setPosition2DVal(String name, NvsPosition2D value) {
        params.put(name, value);
    }

    public void setPosition3DVal(String name, NvsPosition3D value) {
        params.put(name, value);
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setRegional(boolean regional) {
        this.regional = regional;
    }

    public void setRegion(float[] region) {
        this.region = region == null ? null : region.clone();
    }

    /** One line describing this fx, used in compiled output descriptions. */
    String describe() {
        return (builtinName != null ? builtinName : "package:" + packageId) + " intensity=" + filterIntensity + " " + params
                + (regional && region != null ? " region=" + java.util.Arrays.toString(region) : "");
    }
}
