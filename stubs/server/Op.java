// Stand-in backend: one server operation ("OPT").
package server;

import java.util.Map;

public interface Op {
	Map<String, Object> handle(Req r, Store s) throws Exception;

	/** an operation of a logged-in user */
	interface U {
		Map<String, Object> handle(Req r, Store s, Map<String, Object> u) throws Exception;
	}

	/** runs op with the caller's user, or answers that none is logged in */
	static Op u(U op) {
		return (r, s) -> {
			Map<String, Object> u = r.user(s);
			return u == null ? Res.notLogged() : op.handle(r, s, u);
		};
	}
}
