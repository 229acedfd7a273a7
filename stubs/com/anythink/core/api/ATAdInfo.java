package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: the info handed to ad events,
 * naming the placement that filled.
 */
public class ATAdInfo {

    /**
     * Holds only the placement id, while the SDK's info also carries network and revenue data.
     */
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
