package com.fyber.mediation.mopub;

/**
 * Stand-in for Fyber's MoPub mediation adapter; only its class name is handed to MoPub.
 */
public class FyberAdapterConfiguration {
}
