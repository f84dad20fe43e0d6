package com.mopub.common;

/**
 * Stand-in for MoPub's reward of a rewarded video; nothing reads its label or amount.
 */
public class MoPubReward {
}
