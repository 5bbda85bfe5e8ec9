/*
 * Mutable settings with public fields and no checks, so any of them may be null.
 */
package com.ixdaro.ad.config;

/**
 * An adapter's settings: the app id and each format's decimal seat id.
 */
public class AdConfigValue {
    public String appId;
    public String bannerKey;
    public String interKey;
    public String videoKey;
}
