// Stand-in for the LianLian payment SDK (BILLING stand-in, see com.yintong.a.a.b): the pay service's
// interface: register a callback, pay an order (answers the result JSON), unregister the callback.
package com.yintong.a.a;

public interface a {

	void a(d callback);

	String b(String orderInfo);

	void b(d callback);
}
