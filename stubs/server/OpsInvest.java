// Stand-in backend: operations of protocol.md sections 3, 4 and 5 (invest, borrow, creditor transfers).
package server;

import java.util.Map;

public final class OpsInvest {
	private OpsInvest() {
	}

	public static void register(Map<String, Op> ops) {
	}
}
