// Stand-in for the TopOn ad SDK: the splash "eye" ad handed on at dismiss (none here).
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
