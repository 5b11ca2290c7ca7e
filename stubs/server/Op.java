// Stand-in backend: one server operation ("OPT").
package server;

import java.util.Map;

public interface Op {
	Map<String, Object> handle(Req r, Store s) throws Exception;
}
