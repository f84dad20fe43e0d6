package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes.
 */
public enum MoPubErrorCode { VIDEO_PLAYBACK_ERROR }
