/*
 * Shared fixed pool of ten worker threads, created once when the class loads.
 */
package com.ku0571.hdhx.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static ExecutorService threadPool = Executors.newFixedThreadPool(10);
}
