/*
 * Tests the card pool page: rolling the dice, putting a pool card into a slot, the empty place
 * left behind, buying a die with eggplants when none are left, and a user without a login. pool()
 * hosts the whole tab and returns its first child page once the dice label has loaded. Tests that
 * need a given pool or dice count seed a kr_players row with noDice before calling pool(), because
 * the page reads that state when it loads. Clicks on views are mostly performClick. tap sends real
 * touch events, so the view on top at the centre takes the touch.
 */
package com.pridavan.hey_tower.modules.autokr;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.cardsOf;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.child;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.host;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.store;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.stroke;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrirex.bean.UserPoolListBean;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AddDiceDialog;
import com.obrirex.view.dialog.SelectedCardDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.adapter.CardListAdapter;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrFragment;
import com.pridavan.hey_tower.modules.autokr.fragment.StudyCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CardPoolTest {

    // The card pool, the first page of the auto-KR tab.
    static StudyCardFragment pool() {
        // Hosts the tab fragment in a blank started activity.
        AutoKrFragment tab = host(new AutoKrFragment());
        View root = tab.getView();
        // Each poll measures and lays out the root at 1080×1920, giving the tab's pages a size to
        // be created in. The loop ends once a child fragment exists.
        Harness.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return !tab.getChildFragmentManager().getFragments().isEmpty();
        });
        // The first child fragment of the tab is taken as the pool page.
        StudyCardFragment f = (StudyCardFragment) tab.getChildFragmentManager().getFragments().get(0);
        // The dice label contains × only after the pool data has been shown, so waiting on it
        // means the list is filled.
        Harness.await(() -> text(f.getView().findViewById(R.id.tvUpdate)).contains("×"));
        return f;
    }

    private static CardListAdapter adapter(StudyCardFragment f) {
        return (CardListAdapter) ((CommonRecyclerView) f.getView().findViewById(R.id.rvCardPool)).getAdapter();
    }

    @Test
    public void rollTheDiceThenPutAPoolCardIntoASlot() {
        int uid = newUser("13900004001");
        StudyCardFragment f = pool();
        // A new user starts with three dice and three cards in the pool.
        assertEquals("刷新 ×3", text(f.getView().findViewById(R.id.tvUpdate)));
        assertEquals(3, adapter(f).getData().size());

        // One roll uses one die, which the label shows as three falling to two.
        f.getView().findViewById(R.id.tvUpdate).performClick();
        Harness.await(() -> text(f.getView().findViewById(R.id.tvUpdate)).equals("刷新 ×2"));
        UserPoolListBean.ListBean card = adapter(f).getData().get(0);

        child(f.getView().findViewById(R.id.rvCardPool), 0, R.id.layoutBackground).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectedCardDialog);
        // The pick dialog's title is the card's name and sub-name joined by a hyphen.
        assertEquals(card.getName() + "-" + card.getSon_name(), text(dialog.findViewById(R.id.tvName)));
        WebView content = dialog.findViewById(R.id.wbContent);
        shadowOf(content).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://pictures/a.png"));
        stroke(content, 400); // scrolling the card's text opens no picture
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
        dialog.findViewById(R.id.tvPut).performClick();

        // After the put, row 0 turns into an empty place with id 0, while the pool keeps three
        // entries. The user now owns that catalogue card, placed in a slot.
        Harness.await(() -> adapter(f).getData().get(0).getId() == 0);
        assertEquals(3, adapter(f).getData().size());
        assertEquals(1, cardsOf(uid).size());
        assertEquals(card.getId(), cardsOf(uid).get(0).get("card_id").getAsInt());
        assertEquals("slot", cardsOf(uid).get(0).get("place").getAsString());
    }

    @Test
    public void anEmptyPlaceOfThePoolPointsToTheDice() {
        newUser("13900004002");
        StudyCardFragment f = pool();

        // Position 4 of the list is an empty place. It is tapped with touch events rather than
        // performClick, so the view on top of it answers with the dice hint.
        tap(child(f.getView().findViewById(R.id.rvCardPool), 4, R.id.layoutBackground));
        assertEquals("可以点击骰子刷新卡池的卡哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastCardTakenLeavesAnEmptyPlace() {
        int uid = newUser("13900004006");
        // Seeded before pool() so the page loads a pool of card 101 only and no dice.
        noDice(uid);
        StudyCardFragment f = pool();
        CommonRecyclerView rv = f.getView().findViewById(R.id.rvCardPool);

        child(rv, 0, R.id.layoutBackground).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPut).performClick();

        // Taking the only card raises the pool-empty toast. Its row then shows the empty layer,
        // and tapping it points to the dice.
        Harness.await(() -> "卡池已空，点击骰子刷新卡池".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(101, cardsOf(uid).get(0).get("card_id").getAsInt());
        assertEquals(View.VISIBLE, child(rv, 0, R.id.rlEmpty).getVisibility());
        tap(child(rv, 0, R.id.layoutBackground));
        assertEquals("可以点击骰子刷新卡池的卡哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoDiceLeftADieIsBoughtWithEggplantsAndUsed() {
        int uid = newUser("13900004003");
        noDice(uid);
        // Gives the user 15 eggplants to buy with.
        store().user(uid).addProperty("eggplant", 15);
        StudyCardFragment f = pool();
        assertEquals("刷新 ×0", text(f.getView().findViewById(R.id.tvUpdate)));

        // With no dice, the refresh button opens the buy-a-die dialog instead of rolling.
        f.getView().findViewById(R.id.tvUpdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddDiceDialog);
        dialog.findViewById(R.id.tvMake).performClick();

        Harness.await(() -> "购买并使用成功".equals(ShadowToast.getTextOfLatestToast()));
        Harness.await(() -> adapter(f).getData().size() == 3);
        // 15 eggplants fall to 5. The label stays at ×0 because the bought die is used at once to
        // refill the pool.
        assertEquals(5, store().user(uid).get("eggplant").getAsInt());
        assertEquals("刷新 ×0", text(f.getView().findViewById(R.id.tvUpdate)));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        // The server is reached without any newUser, and the stored token is then cleared, so the
        // page's requests carry no login.
        Harness.server();
        TJSKVConfigImpl.getTjsConfigImpl().setString("token", "");
        StudyCardFragment f = host(new StudyCardFragment());
        HeyTowerStatusLayout status = f.getView().findViewById(R.id.layoutStatus);

        Harness.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the status layout showing and the pool empty.
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(0, adapter(f).getData().size());
    }

    /**
     * Appends a kr_players row with no dice and a pool holding only card 101. It must run before
     * the pool page loads.
     */
    private static void noDice(int uid) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("dice_count", 0);
        JsonArray pool = new JsonArray();
        pool.add(101);
        p.add("pool", pool);
        store().seed.getAsJsonArray("kr_players").add(p);
    }

    /** A finger's tap on the middle of the view: the topmost shown view there takes it. */
    private static void tap(View v) {
        // Down and up are 50 ms apart at the view's centre.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // A view posts its click on ACTION_UP, so the main looper is idled to run that click
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
