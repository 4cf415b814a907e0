// Stand-in for the licensing library and its server, which can't be had here: the callback that
// a licence check answers through. Only the members this project calls.
package com.android.vending.licensing;

public interface l {
    /** The check allowed use. */
    void a();

    /** The check refused use. */
    void b();

    /** The check could not be made. */
    void c();
}
