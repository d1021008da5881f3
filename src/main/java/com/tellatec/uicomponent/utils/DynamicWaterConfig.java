package com.tellatec.uicomponent.utils;

import androidx.annotation.Keep;

/**
 * The video watermark config (config key bestv_video_config); times are in seconds, the colour is
 * hex without '#'.
 */
@Keep
public class DynamicWaterConfig {
    public String dynamicWatermarkTip;
    public int videoWatermarkTextFontSize;
    public String videoWatermarkTextColor;
    public int videoWatermarkVerticalLimit;
    public int videoWatermarkHorizontaLimit;
    public float videoWatermarkAnimationShowTime;
    public float videoWatermarkAnimationDismissTime;
    public int videoWatermarkIntervalMin;
    public int videoWatermarkIntervalMax;
}
