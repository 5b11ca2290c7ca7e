// Stand-in backend: operations of protocol.md sections 6, 7 and 8 (messages, promotion, help and content).
package server;

import java.util.Map;

public final class OpsMisc {
	private OpsMisc() {
	}

	public static void register(Map<String, Op> ops) {
	}
}
