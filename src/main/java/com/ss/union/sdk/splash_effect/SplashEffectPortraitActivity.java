package com.ss.union.sdk.splash_effect;

/**
 * 竖屏开屏特效
 */
public class SplashEffectPortraitActivity extends SplashEffectBaseActivity {
}
