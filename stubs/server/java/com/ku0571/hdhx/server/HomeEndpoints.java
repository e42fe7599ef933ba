package com.ku0571.hdhx.server;

/** Endpoints of the backend stand-in (filled by its issue). */
final class HomeEndpoints {

	private HomeEndpoints() {
	}

	static void register(FakeBackend backend) {
	}
}
