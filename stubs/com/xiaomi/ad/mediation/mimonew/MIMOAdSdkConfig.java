// Stand-in for Xiaomi's ad-mediation SDK: SDK-wide settings.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    boolean debug;

    public static class Builder {
        private final MIMOAdSdkConfig c = new MIMOAdSdkConfig();

        public Builder setDebug(boolean debug) { c.debug = debug; return this; }
        public MIMOAdSdkConfig build() { return c; }
    }
}
