package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: why a load failed.
 */
public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** Returns the error as text, so that callers can log it. */
    public String printStackTrace() {
        return "code:[ " + code + " ] desc:[ " + desc + " ]";
    }
}
