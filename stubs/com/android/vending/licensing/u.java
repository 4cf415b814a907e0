// Stand-in for the licensing library and its server, which can't be had here: the policy that
// keeps the server's answers through an obfuscator.
package com.android.vending.licensing;

import android.content.Context;

public class u {
    final Context context;
    final a_2 obfuscator;

    public u(Context context, a_2 obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
