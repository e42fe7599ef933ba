package com.ku0571.hdhx.server;

/** Endpoints of the backend stand-in (filled by its issue). */
final class MemberEndpoints {

	private MemberEndpoints() {
	}

	static void register(FakeBackend backend) {
	}
}
