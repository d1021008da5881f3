/*
 * Holds the analytics event names as static strings and sends events to MobclickAgent with the
 * application context from App; onEvent attaches one shared parameter map, and onEventWithParams
 * uses the caller's.
 */
package com.tellatec.uicomponent;

import com.umeng.analytics.MobclickAgent;

import component.toolkit.utils.App;

import java.util.HashMap;
import java.util.Map;

public class MobclickUtils {
    public static String splashCancelEvent = "app_tv_splash_cancel";
    public static String splashConfirmEvent = "app_tv_splash_confirm";
    public static String mainTabEvent = "app_tv_main_tab";
    public static String mainUserInfoEvent = "app_tv_main_userinfo";
    public static String mainOperationEvent = "app_tv_main_operation";
    public static String detailVipEvent = "app_tv_detail_vip";
    public static String detailShoppingEvent = "app_tv_detail_shopping";
    public static String detailOperationEvent = "app_tv_detail_operation";
    public static String payVipPurchaseNotesEvent = "app_tv_pay_vip_purchase_notes";
    public static String payVipPayQuestionEvent = "app_tv_pay_vip_pay_question";
    public static String payLessonPurchaseNotesEvent = "app_tv_pay_lesson_purchase_notes";
    public static String payLessonPayQuestionEvent = "app_tv_pay_lesson_pay_question";

    public static String mineInfoEvent = "mine_info";
    public static String mineOrderEvent = "mine_order";
    public static String mineRightsEvent = "mine_rights";
    public static String mineVipHomeEvent ="mine_vip_home";
    public static String mineSettingEvent = "mine_setting";
    public static String mineHelpEvent = "mine_help";
    public static String mineAboutEvent = "mine_about";


    public static String qrcodeGenerateEvent = "qrcode_generate";
    public static String qrcodeScannedEvent = "qrcode_scanned";

    /**
     * Built once in the static block with a single click entry and passed to every onEvent call.
     */
    private static Map<String, Object> eventParams;

    static {
        eventParams = new HashMap<>();
        eventParams.put("click", "点击了");
    }

    public static void onEvent(String eventName) {
        // Prefixing an empty string turns a null eventName into the text null instead of passing
        // null on.
        MobclickAgent.onEventObject(App.getInstance().context, "" + eventName, eventParams);
    }

    public static void onEventWithParams(String eventName, Map<String, Object> params) {
        // The caller's map is handed on as given; this method adds no click entry to it.
        MobclickAgent.onEventObject(App.getInstance().context, "" + eventName, params);
    }

}
