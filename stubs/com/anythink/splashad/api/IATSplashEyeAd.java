// Part of the ad SDK stand-in (see README and ADS.md): the stand-in's splash has no eye ad.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
