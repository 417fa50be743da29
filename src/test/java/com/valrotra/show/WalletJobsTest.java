/*
 * Robolectric tests that drive the wallet screens against the test server that AppTest provides:
 * buying coins, paying an order, the paged consumption and gift-giving records, and the coin order
 * history with its detail screen. The helpers log a user in, start a screen, and wait until data
 * has arrived. Orders are created through CoinTransferRequest and then marked paid directly on
 * server.wallet, so a test can set up balances and history without going through a payment screen.
 * Each test logs in under its own user name. BCPay's paid flag is static, so the test that sets it
 * also clears it again.
 */
package com.valrotra.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.beecloud.BCPay;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.pull.PullToRefreshRecyclerView;
import com.valrotra.show.activities.BuyCoinActivity;
import com.valrotra.show.activities.CoinOrderDetailActivity;
import com.valrotra.show.activities.CoinOrderHistoryActivity;
import com.valrotra.show.activities.ConsumingRecordsActivity;
import com.valrotra.show.activities.GivingGiftActivity;
import com.valrotra.show.activities.MyXhCoinActivity;

import unnamed.CoinTransferRequest;

public class WalletJobsTest extends AppTest {


    /** Logs the user in and opens the coins screen once its packages show. */
    private static MyXhCoinActivity coinScreen(String name) throws Exception {
        logIn(name, "pw" + name);
        MyXhCoinActivity screen = start(MyXhCoinActivity.class);
        GridView grid = screen.findViewById(R.id.gv);
        // The grid has no adapter until the package list has loaded, so cell() can be used as soon
        // as this returns.
        waitFor(() -> grid.getAdapter() != null);
        return screen;
    }

    private static View cell(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.gv);
        // Asks the adapter for a new view at the position, with no view to reuse, instead of
        // taking a child of the grid, so this does not depend on the grid having been laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps pay on the coins screen and opens the BuyCoinActivity it starts on the new order. */
    private static Activity order(Activity screen) throws Exception {
        screen.findViewById(R.id.tv_pay).performClick();
        return opened(screen);
    }

    private static Activity opened(Activity screen) throws Exception {
        // Waits because the screen may start the next activity only after a reply arrives, not
        // during the click itself.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** An order of the active user, created as PaymentManagerImpl does and confirmed paid by BeeCloud. */
    private static String paidOrder(int coins, String channel) throws Exception {
        // A one-element array lets the anonymous callback pass the order id out, since a local
        // captured by the inner class must be effectively final.
        String[] id = new String[1];
        new CoinTransferRequest(coins, coins, "coins") {
            protected void onSuccess(Result result) { id[0] = result.getJsonData().getJSONObject("data").getString("orderId"); }
            protected void onFailed(int code, String message) { throw new AssertionError(message); }
        }.connect();
        waitFor(() -> id[0] != null);
        // A null channel leaves the order unpaid; coinOrdersRefreshLoadMoreAndOpenOne relies on
        // this to fill the history with twenty unpaid orders.
        if (channel != null) {
            server.wallet.billPaid(id[0], channel);
        }
        return id[0];
    }

    private static void giveGifts(String name, int count) throws Exception {
        logIn(name, "pw" + name);
        // Buys 100 coins per gift plus 100 more, for example 2300 for 22 gifts, and each sendGift
        // call is passed 100.
        paidOrder(100 * count + 100, "ALI");
        for (int i = 0; i < count; i++) {
            // The second argument cycles through 0 to 15, so gift 21 gets 5, which giftsGivenPage
            // checks by its drawable.
            server.wallet.sendGift(name, i % 16, "gift" + i, 1, 100, "anchor" + i);
        }
    }

    private static void scrollDown(RecyclerView list) {
        // Runs 100 ms of pending main-thread work first, so the list has laid out its latest page;
        // the oversized scroll is then clamped to the end of the list.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollBy(0, 100000);
    }

    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Traces a downward drag at x 50: press at y 10, a small move to 40, a long move to 700
        // that is repeated, then release at 700.
        int[] ys = {10, 40, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
        }
    }

    @Test
    public void coinsShowAndChoosingAPackageOpensItsOrder() throws Exception {
        logIn("coins1", "pwcoins1");
        // The balance starts at zero, so the 600 shown later can only come from this one order.
        assertEquals(0, server.getAccount("coins1").remainCoins);
        paidOrder(600, "WX");
        MyXhCoinActivity screen = coinScreen("coins1");
        waitFor(() -> text(screen, R.id.tv_coin_balance).equals("600"));
        GridView grid = screen.findViewById(R.id.gv);
        // Position 4 holds the typed-amount field that the other tests fill in.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("1.00", text(screen, R.id.tv_pay_count));
        cell(screen, 2).performClick();
        // 3000 coins cost 30.00 and 250 coins cost 2.50, which is 100 coins per yuan in both
        // cases.
        assertEquals("30.00", text(screen, R.id.tv_pay_count));
        Activity buy = order(screen);
        assertTrue(buy instanceof BuyCoinActivity);
        assertEquals("coins1", text(buy, R.id.tv_buy_account));
        assertEquals("3000 coins", text(buy, R.id.tv_buy_order));
        assertEquals("¥30.00", text(buy, R.id.tv_buy_count));
        assertNotNull(server.wallet.lastOrderId("coins1"));
    }

    @Test
    public void payingAnOrderEndsUnpaidUnlessBillingSaysPaid() throws Exception {
        MyXhCoinActivity screen = coinScreen("payer1");
        EditText custom = cell(screen, 4).findViewById(R.id.et_count);
        custom.requestFocus();
        custom.setText("250");
        assertEquals("2.50", text(screen, R.id.tv_pay_count));
        Activity buy = order(screen);
        assertEquals("250 coins", text(buy, R.id.tv_buy_order));
        buy.findViewById(R.id.tv_pay).performClick();
        // Billing has not confirmed payment, so the pay ends with the unpaid toast and neither the
        // screen nor the server account gains coins.
        waitFor(() -> "unpaid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(screen, R.id.tv_coin_balance));
        assertEquals(0, server.getAccount("payer1").remainCoins);

        // Paying again on the same screen, by WeChat, with billing now saying paid.
        PackageInfo weChat = new PackageInfo();
        // Registers a package under WeChat's name with Robolectric's package manager, so looking
        // up the WeChat app finds it.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        buy.findViewById(R.id.rl_weixin).performClick();
        BCPay.setPaidForTest(true);
        // The finally block resets the static flag even if the wait fails, so later tests still
        // see billing as unpaid.
        try {
            buy.findViewById(R.id.tv_pay).performClick();
            waitFor(screen::isFinishing);
        } finally {
            BCPay.setPaidForTest(false);
        }
        assertEquals(screen.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        // The test marks the order paid on the server itself, then opens a fresh screen to read
        // the balance.
        server.wallet.billPaid(server.wallet.lastOrderId("payer1"), "WX");
        MyXhCoinActivity again = start(MyXhCoinActivity.class);
        waitFor(() -> text(again, R.id.tv_coin_balance).equals("250"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void consumptionRecordsPageAndReloadOnPull() throws Exception {
        giveGifts("spender1", 22);
        ConsumingRecordsActivity screen = start(ConsumingRecordsActivity.class);
        PullToRefreshRecyclerView pull = screen.findViewById(R.id.consuming_records);
        RecyclerView list = pull.getRefreshableView();
        waitFor(() -> list.getChildCount() == 20);
        // Records come newest first, so the last gift sent, gift21, is the top row.
        assertEquals("gift21", ((TextView) list.getChildAt(0).findViewById(R.id.tv_consume_present)).getText().toString());
        scrollDown(list);
        waitFor(() -> list.getChildCount() == 22);
        // Past the last page nothing more is asked for.
        scrollDown(list);
        // A further scroll past the last page asks for nothing more and only shows the end-of-data
        // toast.
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        server.wallet.sendGift("spender1", 3, "gift22", 1, 100, "anchor");
        list.scrollBy(0, -100000);
        pull(pull);
        // Lets a second of main-thread time pass after the release, before waiting for the reload.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getChildCount() == 20);
        // The reload goes back to one page of 20 rows, with the newly sent gift22 at the top.
        assertEquals("gift22", ((TextView) list.getChildAt(0).findViewById(R.id.tv_consume_present)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void giftsGivenPage() throws Exception {
        giveGifts("giver1", 22);
        GivingGiftActivity screen = start(GivingGiftActivity.class);
        RecyclerView list = screen.findViewById(R.id.giving_records_rv);
        waitFor(() -> list.getChildCount() == 20);
        View row = list.getChildAt(0);
        assertEquals("anchor21", ((TextView) row.findViewById(R.id.tv_host_name)).getText().toString());
        assertEquals(R.drawable.gift_chocolate, shadowOf(((ImageView) row.findViewById(R.id.iv_giving_present)).getDrawable()).getCreatedFromResId());
        scrollDown(list);
        waitFor(() -> list.getChildCount() == 22);
        scrollDown(list);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinOrdersRefreshLoadMoreAndOpenOne() throws Exception {
        logIn("orders1", "pworders1");
        // The first order is the oldest. After the 999 order there are 22 orders, so with pages of
        // 20 it is the last row, at index 21, once both pages are loaded.
        String first = paidOrder(100, "ALI");
        for (int i = 0; i < 20; i++) {
            paidOrder(200 + i, null);
        }
        CoinOrderHistoryActivity screen = start(CoinOrderHistoryActivity.class);
        RecyclerView list = screen.findViewById(R.id.coinorder_history_recycleview);
        waitFor(() -> list.getChildCount() == 20);
        scrollDown(list);
        // Loading more adds the second page, which has only one order, 21 in all.
        waitFor(() -> list.getChildCount() == 21);
        paidOrder(999, null);
        list.scrollBy(0, -100000);
        pull(screen.findViewById(R.id.recycler_view_frame));
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_xhcoin)).getText().toString().contains("999"));
        // The refresh keeps only the first page again, so the row count drops from 21 to 20.
        assertEquals(20, list.getChildCount());
        scrollDown(list);
        waitFor(() -> list.getChildCount() == 22);
        list.getChildAt(21).performClick();
        Activity detail = opened(screen);
        assertTrue(detail instanceof CoinOrderDetailActivity);
        assertEquals(first, text(detail, R.id.tv_order_id));
        // The detail of the ALI-paid order shows a successful state and the Alipay channel string.
        assertEquals(detail.getString(R.string.pay_state_success), text(detail, R.id.tv_pay_state));
        assertEquals(detail.getString(R.string.coinorder_detail_paychannel_ali), text(detail, R.id.tv_pay_channel));
    }

    @Test
    public void refusedAmountAndExpiredLogin() throws Exception {
        // A typed amount under 100 coins is refused on the screen; nothing is ordered.
        MyXhCoinActivity screen = coinScreen("rules1");
        EditText custom = cell(screen, 4).findViewById(R.id.et_count);
        custom.requestFocus();
        // 50 is under the 100-coin minimum.
        custom.setText("50");
        screen.findViewById(R.id.tv_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.xh_coin_count_limit) + screen.getString(R.string.xh_coin), ShadowToast.getTextOfLatestToast());
        assertNull(server.wallet.lastOrderId("rules1"));
        // An amount typed and cleared again is no amount.
        custom.setText("250");
        custom.setText("");
        // Clearing the toasts makes sure the next assertion cannot pass on the earlier refusal's
        // toast.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.xh_coin_count_limit) + screen.getString(R.string.xh_coin), ShadowToast.getTextOfLatestToast());
        assertNull(server.wallet.lastOrderId("rules1"));
        // With the login gone, pay answers login-expired and orders nothing.
        MyController.userCenter.notifyLogout();
        // Cell 0 is chosen so that the amount itself is valid, which leaves the missing login as
        // the only reason for refusal.
        cell(screen, 0).performClick();
        screen.findViewById(R.id.tv_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.pay_failed)));
        // After the pay-failed toast, the last toast is the exact login-expired message text.
        assertEquals("\u767b\u5f55\u6001\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55.", ShadowToast.getTextOfLatestToast());
        assertNull(server.wallet.lastOrderId("rules1"));
    }
}
