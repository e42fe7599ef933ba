package com.ku0571.hdhx.server;

/**
 * The backend stand-in as the app's tests and launcher use it: one FakeBackend for the whole test
 * JVM, with every area's endpoints registered, pointed at by the app's settings api.base and
 * img.base before ApiUrls is first loaded.
 */
public final class AppBackend {

	private static FakeBackend backend;

	private AppBackend() {
	}

	/** Starts the stand-in once and points the app at it; later calls return the same one. */
	public static synchronized FakeBackend start() throws Exception {
		if (backend == null) {
			FakeBackend b = new FakeBackend();
			HomeEndpoints.register(b);
			MemberEndpoints.register(b);
			b.start();
			b.useForApp();
			backend = b;
		}
		return backend;
	}
}
