package com.ss.union.sdk.splash_effect;

/**
 * 横屏开屏特效
 */
public class SplashEffectLandscapeActivity extends SplashEffectBaseActivity {
}
