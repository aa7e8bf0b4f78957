/*
 * Robolectric tests of buying VIP and coins. Each test signs in a fresh number, opens a shop
 * screen, taps a price and returns to the screen by pausing and resuming it. It then checks
 * whether the stored user, the balance and the VIP status screen changed. WXAPIFactory.setPaid
 * decides the payment answer, and the @After method resets it so a paid setting never carries into
 * the next test.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.love.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenroro.db.UserDaoManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/**
 * VIP and coins, bought by WeChat pay: the pay stand-in answers unpaid unless a test sets it paid.
 */
public class PaymentTest extends DatingMyTest {

    @After
    public void unpaid() {
        WXAPIFactory.setPaid(false);
    }

    @Test
    public void vipScreenOffersBuyingToUserWhoIsNotVip() {
        signIn(newPhone());
        VipAcitivity screen = Robolectric.setupActivity(VipAcitivity.class);
        // A new account shows the not-opened status, and its buy button leads to OpenVipActivity.
        assertEquals("包月会员:未开通", ((TextView) screen.findViewById(R.id.tv_coins)).getText().toString());
        screen.findViewById(R.id.btn_buy).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipGoodsAreListedAndPaidOrderMakesUserVip() {
        signIn(newPhone());
        // buildActivity keeps the controller so the test can later pause and resume the shop.
        ActivityController<OpenVipActivity> shop = Robolectric.buildActivity(OpenVipActivity.class).setup();
        settle();
        RecyclerView list = shop.get().findViewById(R.id.recycler);
        // Three VIP goods are listed, the first priced at 30 yuan.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView price = row(list, 0).findViewById(R.id.tv_price);
        assertEquals("30元", price.getText().toString());
        // Set before the tap so the order the tap places is answered as paid.
        WXAPIFactory.setPaid(true);
        price.performClick();
        settle();
        // The toast marks only the hand-off to payment; VIP is checked only after the screen
        // resumes.
        assertEquals("跳转到微信", ShadowToast.getTextOfLatestToast());
        // back from WeChat
        shop.pause().resume();
        // Lets any request started on resume finish before the stored user's VIP flag is read.
        settle();
        assertTrue(UserDaoManager.getInstance().getCurrentUser().getIs_vip());

        VipAcitivity status = Robolectric.setupActivity(VipAcitivity.class);
        // Once VIP, the status screen hides the buy button and shows the opened status.
        assertEquals(View.GONE, status.findViewById(R.id.btn_buy).getVisibility());
        assertEquals("包月会员:已开通", ((TextView) status.findViewById(R.id.tv_coins)).getText().toString());
    }

    @Test
    public void coinGoodsAreListedAndPaidOrderRaisesBalance() {
        signIn(newPhone());
        ActivityController<MiCoinsActivity> shop = Robolectric.buildActivity(MiCoinsActivity.class).setup();
        settle();
        TextView balance = shop.get().findViewById(R.id.mi_coins_value);
        assertEquals("0", balance.getText().toString());
        ListView list = shop.get().findViewById(R.id.mi_coins_list);
        assertEquals(3, list.getAdapter().getCount());
        // The row is made through the adapter's getView without laying out the ListView; its price
        // view is then clicked.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("60爱币", ((TextView) first.findViewById(R.id.mi_coins_name)).getText().toString());
        WXAPIFactory.setPaid(true);
        first.findViewById(R.id.mi_coins_price).performClick();
        settle();
        assertEquals("跳转到微信", ShadowToast.getTextOfLatestToast());
        shop.pause().resume();
        settle();
        // The balance rises from 0 to the 60 coins of the first good.
        assertEquals("60", balance.getText().toString());
    }

    @Test
    public void diamondsToExchangeAreCheckedAgainstTheDiamondBalance() {
        signIn(newPhone());
        // the user has 5 diamonds
        BackendServer.Route rich = backend.route("/user/rich", call -> Map.of("a_coins", 0, "a_bean", 5));
        try {
            MiCoinsActivity shop = Robolectric.setupActivity(MiCoinsActivity.class);
            settle();
            EditText diamonds = shop.findViewById(R.id.ed_coins_num);
            TextView tips = shop.findViewById(R.id.tv_tips);
            // 5 equals the balance and gives the plain exchange text; 99999999999 is far above it
            // and past int range, and must still give the insufficient-balance text.
            diamonds.setText("5");
            assertEquals("相当于兑换", tips.getText().toString());
            diamonds.setText("99999999999");
            assertTrue(tips.getText().toString().startsWith("星钻余额不足"));
        } finally {
            backend.route("/user/rich", rich);
        }
    }

    @Test
    public void unpaidOrdersChangeNothing() {
        signIn(newPhone());
        ActivityController<OpenVipActivity> vip = Robolectric.buildActivity(OpenVipActivity.class).setup();
        settle();
        // No setPaid(true) here, so this VIP order gets the unpaid answer the @After method keeps.
        row(vip.get().findViewById(R.id.recycler), 0).findViewById(R.id.tv_price).performClick();
        ActivityController<MiCoinsActivity> coins = Robolectric.buildActivity(MiCoinsActivity.class).setup();
        settle();
        ListView list = coins.get().findViewById(R.id.mi_coins_list);
        // The third coin good, position 2, is ordered this time.
        list.getAdapter().getView(2, null, list).findViewById(R.id.mi_coins_price).performClick();
        settle();
        assertEquals("跳转到微信", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, one per shop, show that both orders reached the hand-off.
        assertEquals(2, ShadowToast.shownToastCount());
        // Both shops resume; with unpaid orders the user stays non-VIP, the balance stays 0 and
        // the buy button still shows.
        vip.pause().resume();
        coins.pause().resume();
        settle();
        assertFalse(UserDaoManager.getInstance().getCurrentUser().getIs_vip());
        assertEquals("0", ((TextView) coins.get().findViewById(R.id.mi_coins_value)).getText().toString());
        assertEquals(View.VISIBLE, Robolectric.setupActivity(VipAcitivity.class).findViewById(R.id.btn_buy).getVisibility());
    }
}
