package com.zendarel.sdk.api;

/**
 * One subscription to cancel in MiguSdk.unSubscribe.
 */
public class UnSubInfo {
}
