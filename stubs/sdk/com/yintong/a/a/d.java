// Stand-in for the LianLian payment SDK (BILLING stand-in, see com.yintong.a.a.b): the callback a
// client registers with the pay service. The stand-in service never calls it back.
package com.yintong.a.a;

public interface d {
}
