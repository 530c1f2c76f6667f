/*
 * Tests the slot list, the five-card slot limit as seen from the pool page, the all-cards list
 * with its quality filter, and combining three cards into one. Lists are read through list, and
 * their data rows are counted with rows. A list's item count can exceed its data: the slot list
 * always shows five places even with two cards. Each test seeds its cards with give before hosting
 * the fragment, then waits for the rows the seed implies before clicking.
 */
package com.pridavan.hey_tower.modules.autokr;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.cardsOf;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.child;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.give;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.host;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.view.dialog.ComposeDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrCardDetailActivity;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrAllCardFragment;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrCardSlotFragment;
import com.pridavan.hey_tower.modules.autokr.fragment.StudyCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardSlotTest {

    /**
     * Finds a list by id in the fragment's view, so getView must already be non-null.
     */
    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * Counts the adapter's data rows, which can be fewer than getItemCount. In the slot test there
     * are two data rows against five items.
     */
    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void theSlotsShowFivePlacesAndOpenACardsDetail() {
        int uid = newUser("13900004101");
        int first = give(uid, 101, "slot", 0);
        give(uid, 103, "slot", 0);
        AutoKrCardSlotFragment f = host(new AutoKrCardSlotFragment());
        RecyclerView rv = list(f, R.id.rvCardSlot);
        // Both conditions are needed: five places are shown while only two hold cards.
        Harness.await(() -> rv.getAdapter().getItemCount() == 5 && rows(rv) == 2);

        // Rows 0 and 1 show the two cards, and rows 2 to 4 are empty places numbered by position
        // plus one: row 2 reads 03 and row 4 reads #5.
        assertEquals("速写入门-线条练习", text(child(rv, 0, R.id.tvName)));
        assertEquals("良好", text(child(rv, 1, R.id.tvLevel)));
        assertEquals("03", text(child(rv, 2, R.id.tvNum)));
        assertEquals("#5", text(child(rv, 4, R.id.tvNum2)));

        // Tapping a slot card opens its detail with the user-card id and type 1.
        child(rv, 0, R.id.cardView).performClick();
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(AutoKrCardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void aSlotListShowingFiveRefusesAnotherCardFromThePool() {
        int uid = newUser("13900004102");
        int freed = 0;
        // Fills all five slots; freed keeps the id of the last card added.
        for (int i = 0; i < 5; i++) freed = give(uid, 102, "slot", 0);
        StudyCardFragment pool = CardPoolTest.pool();
        Harness.await(() -> pool.getChildFragmentManager().findFragmentByTag("f0") != null);
        // The slot list here sits inside the pool page, found by the tag "f0".
        RecyclerView rv = list(pool.getChildFragmentManager().findFragmentByTag("f0"), R.id.rvCardSlot);
        Harness.await(() -> rows(rv) == 5);
        // a slot freed elsewhere: the server takes the card, the list here still shows five
        synchronized (KrTesting.store()) {
            KrTesting.store().seed.getAsJsonArray("kr_user_cards").remove(KrTesting.byId("kr_user_cards", freed));
        }

        // Puts the first pool card while the list on screen still shows five slots. The test
        // expects the five-card limit toast and five cards for the user.
        child(pool.getView().findViewById(R.id.rvCardPool), 0, R.id.layoutBackground).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPut).performClick();

        Harness.await(() -> "卡槽最多添加五张卡片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, cardsOf(uid).size());
    }

    @Test
    public void allCardsAreFilteredByQualityOnTheServer() {
        int uid = newUser("13900004103");
        // Three bag cards with different catalogue ids; the filter then keeps two of them.
        give(uid, 101, "bag", 1);
        give(uid, 103, "bag", 1);
        give(uid, 104, "bag", 1);
        AutoKrAllCardFragment f = host(new AutoKrAllCardFragment());
        RecyclerView rv = list(f, R.id.rvAllCard);
        Harness.await(() -> rows(rv) == 3);

        // Tapping the type bar shows the chooser. Choosing row 2 reloads the list with two rows
        // and sets the bar's label.
        f.getView().findViewById(R.id.layoutType).performClick();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.rlSelected).getVisibility());
        child(list(f, R.id.rvTypeList), 2, R.id.layoutType).performClick();

        Harness.await(() -> rows(rv) == 2);
        assertEquals("良好", text(f.getView().findViewById(R.id.tvExerciseType)));
        assertEquals("色彩基础-冷暖对比", text(child(rv, 0, R.id.tvName)));
    }

    @Test
    public void threeCardsOfOneTierCombineIntoACardOneStarHigher() {
        int uid = newUser("13900004104");
        // Four bag cards: 103 on its own, and 101, 102 and 101. Only row 0 offers the combine
        // button; row 3 hides it.
        give(uid, 103, "bag", 1);
        give(uid, 101, "bag", 1);
        give(uid, 102, "bag", 1);
        give(uid, 101, "bag", 1);
        AutoKrAllCardFragment f = host(new AutoKrAllCardFragment());
        RecyclerView rv = list(f, R.id.rvAllCard);
        Harness.await(() -> rows(rv) == 4);
        assertEquals(View.VISIBLE, child(rv, 0, R.id.tvInto).getVisibility());
        assertEquals(View.GONE, child(rv, 3, R.id.tvInto).getVisibility());

        child(rv, 0, R.id.tvInto).performClick();
        Harness.await(() -> ShadowDialog.getLatestDialog() instanceof ComposeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cards = dialog.findViewById(R.id.rvCard);
        // The combine dialog offers three cards. Composing with two of them selected only raises
        // the choose-three toast.
        assertEquals(3, cards.getAdapter().getItemCount());
        child(cards, 0, R.id.layoutCard).performClick();
        child(cards, 1, R.id.layoutCard).performClick();
        dialog.findViewById(R.id.tvCompose).performClick();
        assertEquals("请选择三张卡", ShadowToast.getTextOfLatestToast());
        child(cards, 2, R.id.layoutCard).performClick();
        dialog.findViewById(R.id.tvCompose).performClick();

        Harness.await(() -> "合成成功".equals(ShadowToast.getTextOfLatestToast()));
        // After combining, the user keeps card 103 and holds the new card 107 in place of the
        // three used. The list shrinks to two rows, with the new card first.
        assertEquals(2, cardsOf(uid).size());
        assertEquals(103, cardsOf(uid).get(0).get("card_id").getAsInt());
        assertEquals(107, cardsOf(uid).get(1).get("card_id").getAsInt());
        Harness.await(() -> rows(rv) == 2);
        assertTrue(text(child(rv, 0, R.id.tvName)).startsWith("速写进阶"));
    }
}
