package com.quabemex.mybest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's native (C++) code, which is absent here: Robolectric shadows of the two
 * communicators whose native callbacks record each call, its name and arguments, in one list and
 * print it as a line. Listed with shadows= in robolectric.properties.
 */
public class NativeGame {
    public static final List<String> callbacks = new ArrayList<>();

    static void record(String name, String... args) {
        // The game's native code never runs, only this record: "buyFail" with no arguments, or
        // "buySuccess[id, json]" with them.
        String call = name + (args.length == 0 ? "" : Arrays.toString(args));
        callbacks.add(call);
        System.out.println("game received " + call);
    }

    @Implements(InAppCommunicator.class)
    public static class InApp {
        @Implementation
        protected static void buySuccess(String productId, String purchaseJson) {
            record("buySuccess", productId, purchaseJson);
        }

        @Implementation
        protected static void buyFail() {
            record("buyFail");
        }
    }

    @Implements(MoPubCommunicator.class)
    public static class MoPub {
        @Implementation
        protected static void successRVCall() {
            record("successRVCall");
        }

        @Implementation
        protected static void failedRVCall() {
            record("failedRVCall");
        }
    }
}
