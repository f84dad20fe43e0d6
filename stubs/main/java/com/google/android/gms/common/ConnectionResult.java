package com.google.android.gms.common;

/**
 * Stand-in for Play services' reason why a connection failed.
 */
public class ConnectionResult {
}
