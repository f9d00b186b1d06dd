package com.welvitro.mobile.train;

import java.io.PrintStream;

/**
 * Debug output channel; callers print through Log.out.
 */
public final class Log {
	public static PrintStream out = System.out;

	private Log() {
	}
}
