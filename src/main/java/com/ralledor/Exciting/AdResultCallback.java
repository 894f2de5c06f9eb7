/*
 * Single-method callback through which each ad flow reports its outcome as one of the codes listed
 * below.
 */
package com.ralledor.Exciting;

/**
 * Receives the result codes of an ad request:
 * 0 shown, 1 reward earned, 2 closed, 3 failed (no or unreadable config, or the ad failed),
 * 4 played to its end, 6 reward to hand out, 7 switched off by the config or no slot,
 * 8 done, the caller goes on.
 */
public interface AdResultCallback {
    void result(int code);
}
