package com.ku0571.hdhx;

import com.android.volley.RequestQueue;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The app's Volley queues (VolleyRequests, ApiClient) are static, so they outlive a test, while the
 * main looper is emptied between tests. An answer still on its way when a test ends is then never
 * delivered, its request never finishes, and Volley holds back every later GET of the same URL
 * behind it. Tests wait for their answers when they end and forget such leftovers when they start.
 */
public final class PendingAnswers {

	private PendingAnswers() {
	}

	/** Lets every request sent so far be answered (up to AppRun.waitFor's deadline). */
	public static void awaitAll() throws Exception {
		AppRun.waitFor(() -> {
			int pending = 0;
			for (RequestQueue queue : queues()) {
				Collection<?> current = field(queue, "mCurrentRequests");
				synchronized (current) {
					pending += current.size();
				}
			}
			return pending == 0;
		});
	}

	/** Drops requests whose answers an earlier test left undelivered. */
	public static void forgetUndelivered() {
		for (RequestQueue queue : queues()) {
			Collection<?> current = field(queue, "mCurrentRequests");
			synchronized (current) {
				current.clear();
			}
			Map<?, ?> waiting = field(queue, "mWaitingRequests");
			synchronized (waiting) {
				waiting.clear();
			}
		}
	}

	private static List<RequestQueue> queues() {
		List<RequestQueue> queues = new ArrayList<>();
		for (String holder : new String[] { "com.ku0571.hdhx.util.VolleyRequests", "com.ku0571.hdhx.ApiClient" }) {
			try {
				Field field = Class.forName(holder).getDeclaredField("requestQueue");
				field.setAccessible(true);
				if (field.get(null) != null) {
					queues.add((RequestQueue) field.get(null));
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return queues;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(RequestQueue queue, String name) {
		try {
			Field field = RequestQueue.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(queue);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
