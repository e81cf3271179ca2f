// Part of the backend stand-in (the app's server): a refused call.
package backend;

/**
 * A refused call: the error code (retv) and the Chinese message the app shows. Thrown by the
 * interface handlers and answered by BackendServer as {"retv":code,"msg":message}.
 */
final class Fail extends RuntimeException {
	private static final long serialVersionUID = 1L;

	final String retv;

	Fail(String retv, String msg) {
		super(msg);
		this.retv = retv;
	}

	/** "B0001": the user code is unknown or its session ended (the app asks to log in again). */
	static Fail loginTimeout() {
		return new Fail("B0001", "登录超时,请重新登录");
	}

	/** "N0001": the record asked for does not exist. */
	static Fail notFound(String msg) {
		return new Fail("N0001", msg);
	}

	/** "A0001": a parameter is missing or malformed. */
	static Fail badParam(String msg) {
		return new Fail("A0001", msg);
	}
}
