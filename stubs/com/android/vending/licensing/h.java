// Stand-in for the licensing library and its server, which can't be had here: the licence
// checker. No licence server answers, so every check is refused through the callback's b().
package com.android.vending.licensing;

import android.content.Context;

public class h {
    final Context context;
    final u policy;
    final String publicKey;

    public h(Context context, u policy, String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    /** Runs a check: always refused. */
    public synchronized void a(l callback) {
        callback.b();
    }

    /** Releases the checker; it holds nothing to release. */
    public synchronized void a() {
    }
}
