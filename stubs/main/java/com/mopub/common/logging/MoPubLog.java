package com.mopub.common.logging;

/**
 * Stand-in for MoPub's logging settings.
 */
public class MoPubLog {
    public enum LogLevel { DEBUG }
}
