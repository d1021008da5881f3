/*
 * Exercises the purchase screens against the stub server, checking that a screen reports success
 * only after the server marks its order paid. Screens are reached either by start, which starts an
 * Activity after a fresh login, or by route, which goes through ARouter. payByPhone then plays the
 * phone side: it scans the newest order's QR code, checks that the screen keeps asking
 * orders/isPaid while staying open, and only then pays on the server. The cashier tests show that
 * a failing client channel or a faked SDK success leaves the order unpaid.
 */
package com.tellatec.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.passservice.login.data.datasource.LoginDataSource;
import com.tellatec.pay.ui.CheckoutActivity;
import com.tellatec.pay.ui.PayCourseCardActivity;
import com.tellatec.pay.ui.PayPageActivity;
import com.tellatec.pay.ui.PayVipActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import component.toolkit.utils.SPUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import host.HostApp;
import host.Tv;
import stubserver.PassApi;
import stubserver.PayApi;
import stubserver.StubServer;

/** Purchase screens: paid only when the server's order status says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PayTest {
    /**
     * Static, so the count goes on across tests in one JVM and each start call uses an unused
     * number: the first call gives 13600001001, the next 13600001002.
     */
    private static final AtomicInteger USERS = new AtomicInteger();
    private final StubServer server = HostApp.server();
    /**
     * Set by start, route or the test itself; close needs one of them to have run first.
     */
    private Tv tv;

    @After
    public void close() {
        tv.close();
    }

    /** Logs a new phone user in (not VIP), then starts the screen. */
    private Activity start(Intent intent) {
        tv = Tv.launch();
        String mobile = "1360000" + (1000 + USERS.incrementAndGet());
        // Asks the server for an SMS code, reads it back from the stub with PassApi.smsCode, logs
        // in, and stores the token in the preferences file the app reads.
        LoginDataSource.INSTANCE.sendSmsCode(Map.of("mobile", mobile));
        SPUtils.getInstance("dybx_sp_common_config").put("token", LoginDataSource.INSTANCE.login(
            Map.of("type", "1", "account", mobile, "verify_data", PassApi.smsCode(server, mobile))).token.token);
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required because the Activity is started from an Application
        // context, not from an Activity.
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return tv.idle(1000).top();
    }

    /**
     * route does no login of its own; goods_id and goods_type go in as string extras.
     */
    private Activity route(String path, String goodsId, String goodsType) {
        tv = Tv.launch();
        ARouter.getInstance().build(path).withString("goods_id", goodsId).withString("goods_type", goodsType).navigation();
        return tv.idle(1000).top();
    }

    /** Scans and pays the newest pay QR code on the phone side, checking the screen waits for the payment. */
    private void payByPhone(Activity screen) throws Exception {
        // lastOrder gives the newest order the stub made; after the scan and 10 s of waiting, the
        // log must hold an isPaid request for it while the same screen is still on top, so a scan
        // alone neither pays nor closes the screen.
        String order = PayApi.lastOrder(server);
        PayApi.scan(server, order);
        tv.idle(10000);
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("GET orders/isPaid?") && l.contains(order)));
        assertEquals(screen, tv.top());
        // Only now is the order paid on the server; the 15 s wait gives the screen time to see it.
        PayApi.pay(server, order);
        tv.idle(15000);
    }

    @Test
    public void vipCentreRoutePaysByQrCode() throws Exception {
        Activity screen = route("/pay/vip_center", "1002", "3");
        assertTrue(screen instanceof PayCourseCardActivity);
        assertTrue(tv.texts().containsAll(java.util.List.of("语文", "单节课", "永久有效")));
        // The course card screen must have asked the server for a QR code for goods 1002 before
        // payment starts.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("GET qrcode/generate?") && l.contains("goods_id=1002")));
        payByPhone(screen);
        assertEquals("已成功购买课程", ShadowToast.getTextOfLatestToast());
        // isFinishing shows the screen closed itself after the server confirmed payment.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vipAndGoodsPagesPayByQrCode() throws Exception {
        Activity vip = start(new Intent(RuntimeEnvironment.getApplication(), PayVipActivity.class).putExtra("goods_id", "9001"));
        assertTrue(tv.texts().containsAll(java.util.List.of("¥168.0", "（原价¥198.0）")));
        payByPhone(vip);
        assertEquals("已成功开通少年派会员", ShadowToast.getTextOfLatestToast());
        // The new VIP description is cached in the same preferences file that holds the token.
        assertEquals("VIP会员 2027-12-31到期", SPUtils.getInstance("dybx_sp_common_config").getString("vip_des"));
        assertTrue(vip.isFinishing());
        // Closed before the second purchase so the next start makes a new Tv and logs in a new
        // user.
        tv.close();

        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), PayPageActivity.class).putExtra("goods_id", "1001"));
        assertTrue(tv.texts().contains("三年级数学 同步精讲"));
        payByPhone(page);
        assertEquals("已成功购买课程", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cashierAlipayStandInLeavesOrderUnpaidUntilServerSaysPaid() throws Exception {
        tv = Tv.launch();
        // goods_id goes in as a long here, unlike the string extras used by route.
        ARouter.getInstance().build("/pay/cashierdesk").withLong("goods_id", 1001L).withString("real_price", "99.00")
            .withString("goods_name", "三年级数学 同步精讲").navigation();
        CheckoutActivity cashier = (CheckoutActivity) tv.idle(500).top();
        // The pay button text names the selected channel with the price.
        assertTrue(tv.texts().containsAll(java.util.List.of("支付宝支付", "微信支付", "支付宝支付 ¥99.00")));
        cashier.findViewById(R.id.pay_button).performClick();
        tv.idle(1000);
        // The first channel's payment fails with a toast, but the order already exists, so orderId
        // is positive.
        assertEquals("支付宝支付失败", ShadowToast.getTextOfLatestToast());
        long orderId = cashier.orderId;
        assertTrue(orderId > 0);

        // Reopens the cashier in its result view for the same order; it shows failure because the
        // server still has the order unpaid.
        ARouter.getInstance().build("/pay/cashierdesk").withString("target_view", "result").withLong("order_id", orderId).navigation();
        Activity result = tv.idle(1000).top();
        assertTrue(tv.texts().contains("支付失败，请稍后重试"));
        // Paying on the server and then pressing the result button makes the screen check again
        // and show completion.
        PayApi.pay(server, String.valueOf(orderId));
        result.findViewById(R.id.result_button).performClick();
        tv.idle(500);
        assertTrue(tv.texts().contains("支付完成"));
    }

    @Test
    public void sdkSuccessAloneNeverPays() {
        tv = Tv.launch();
        ARouter.getInstance().build("/pay/cashierdesk").withLong("goods_id", 1002L).navigation();
        CheckoutActivity cashier = (CheckoutActivity) tv.idle(500).top();
        ((RecyclerView) cashier.findViewById(R.id.pay_channel_list)).getChildAt(1).performClick();
        cashier.findViewById(R.id.pay_button).performClick();
        tv.idle(1000);
        PayResp ok = new PayResp();
        ok.errCode = 0;
        // errCode 0 is the SDK's success code; handing it straight to the pay handler must not
        // mark the order paid.
        PayManager.INSTANCE.getPayEventHandler().onResp(ok);
        tv.idle(1000);
        assertTrue(tv.texts().contains("支付失败，请稍后重试"));
        // The other channel's success callback is not enough either; the screen shows the order as
        // unpaid rather than complete.
        cashier.onAliPaySuccess();
        tv.idle(1000);
        assertFalse(tv.texts().contains("支付完成"));
        assertTrue(tv.texts().stream().anyMatch(t -> t.contains("订单未支付")));
    }

    @Test
    public void growthAndUpgradeDialogsShowTheirDataAndCloseThemselves() {
        tv = Tv.launch();
        // The growth dialog shows +50 with a 3 s countdown and is gone after 3.1 s.
        GrowthDialogHelper.INSTANCE.showGrowthDialog(tv.top(), "50", 0);
        tv.settle();
        assertTrue(tv.texts().containsAll(java.util.List.of("+50", "3 s")));
        tv.idle(3100);
        assertEquals(null, tv.dialog());

        // The <b> markup is rendered, so the shown text drops the tags; grade 2 picks
        // icon_dialog_v2 and the countdown starts at 5 s.
        GrowthDialogHelper.INSTANCE.showUpgradeDialog(tv.top(), 2, "成长值 <b>+50</b>", 5);
        tv.settle();
        assertTrue(tv.texts().containsAll(java.util.List.of("成长值 +50", "5 s")));
        ImageView grade = tv.dialog().findViewById(R.id.iv_grade);
        assertEquals(R.drawable.icon_dialog_v2, org.robolectric.Shadows.shadowOf(grade.getDrawable()).getCreatedFromResId());
        // The close button dismisses the dialog at once, without waiting for the countdown.
        tv.dialog().findViewById(R.id.iv_close).performClick();
        assertEquals(null, tv.dialog());
    }
}
