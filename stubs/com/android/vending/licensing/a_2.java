// Stand-in for the licensing library and its server, which can't be had here: the obfuscator
// that a policy keeps its responses with. It holds its arguments and decodes nothing.
package com.android.vending.licensing;

public class a_2 {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public a_2(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
