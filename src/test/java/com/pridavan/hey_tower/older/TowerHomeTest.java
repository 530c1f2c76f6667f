/*
 * Robolectric tests of the tower page reached from the tower tab's header. Each test logs in a
 * fresh user, writes invite codes or extra towers straight into the server's seed arrays, opens
 * the page through MainActivity, then drives follow dialogs and list rows and checks both the
 * views and the server arrays. Seeding comes before openTowerPage so the page's first load already
 * sees it.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.activity.TowerAboutActivity;
import com.pridavan.hey_tower.modules.tower.fragment.TowerAboutFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tower header, following a tower with an invite code, switching the current tower. */
@RunWith(RobolectricTestRunner.class)
public class TowerHomeTest {

    /** Opens the tower page from the tower tab's header, as a logged-in user does. */
    private static TowerAboutActivity openTowerPage() {
        // A fresh MainActivity is built, and the await lets its header show the seeded tower name
        // 速写塔 before the about area is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tvTower = main.findViewById(R.id.tvTower);
        Harness.await(() -> "速写塔".contentEquals(tvTower.getText()));
        main.findViewById(R.id.layoutAboutTower).performClick();
        // Older.started hands out started intents one at a time, so the loop skips any other
        // activity MainActivity started until it reaches the one for TowerAboutActivity; when none
        // is left Robolectric returns null and the loop ends in a NullPointerException rather than
        // spinning.
        Intent intent = Older.started(main);
        while (!TowerAboutActivity.class.getName().equals(intent.getComponent().getClassName())) intent = Older.started(main);
        return Robolectric.buildActivity(TowerAboutActivity.class, intent).setup().get();
    }

    /** The page's list of all towers. */
    private static TowerAboutFragment allTowers(TowerAboutActivity page) {
        // The page hosts TowerAboutFragment instances; the one whose type argument is 2 holds the
        // list of all towers, and null comes back when none is attached.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TowerAboutFragment && f.getArguments().getInt("type") == 2) return (TowerAboutFragment) f;
        }
        return null;
    }

    /**
     * Appends an unused invite code for the given tower, issued by user 2, to the server's
     * older_invite_codes array.
     */
    private static void inviteCode(int tower, String code) {
        JsonObject c = new JsonObject();
        // The id is 1000 plus the array's current size, so codes added in one test get distinct
        // ids: with 3 seeded codes the first gets 1003 and the next 1004.
        c.addProperty("id", 1000 + Harness.server().store().seed.getAsJsonArray("older_invite_codes").size());
        c.addProperty("tower_id", tower);
        c.addProperty("uid", 2);
        c.addProperty("invite_code", code);
        c.addProperty("is_use", 0);
        c.addProperty("time", 1700000000L);
        c.addProperty("be_invited_time", 0);
        Harness.server().store().seed.getAsJsonArray("older_invite_codes").add(c);
    }

    private static void follow(TowerAboutActivity page, String code) {
        TextView tvFollow = page.findViewById(R.id.tvFollow);
        // Waits until the button reads 关注, so the tap hits a loaded page that is not yet followed;
        // the dialog fetched next is the one that tap opened.
        Harness.await(() -> "关注".contentEquals(tvFollow.getText()));
        tvFollow.performClick();
        ((EditText) Older.dialog().findViewById(R.id.editCode)).setText(code);
        Older.dialog().findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void followTheTowerWithAnInviteCode() {
        int uid = Older.loggedInNewUser();
        inviteCode(1, "J53OK1");
        TowerAboutActivity page = openTowerPage();
        Harness.await(() -> "速写塔".contentEquals(((TextView) page.findViewById(R.id.tvName)).getText()));

        follow(page, "J53OK1");

        Older.toast("关注成功");
        assertEquals(View.GONE, page.findViewById(R.id.tvFollow).getVisibility());
        // Besides the toast and the hidden button, the server must hold a member row for tower 1
        // and mark the code as used by the new user; codeId gives 0 for an unknown code.
        assertNotNull(memberOf(uid, 1));
        assertEquals(uid, Older.state("older_invite_codes", "id", codeId("J53OK1")).get("be_invited_uid").getAsInt());
    }

    @Test
    public void switchingTheTowerRestartsTheMainScreenOnTheNewTower() {
        int uid = Older.loggedInNewUser();
        TowerAboutActivity page = openTowerPage();
        TowerAboutFragment all = allTowers(page);
        RecyclerView list = all.getView().findViewById(R.id.rvAboutTowerList);
        Harness.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the second seeded tower; tapping it first asks for confirmation.
        Older.row(list, 1, R.id.layoutTower).performClick();
        assertEquals("切换当前塔？", ((TextView) Older.dialog().findViewById(R.id.tvMsg)).getText().toString());
        Older.dialog().findViewById(R.id.tvOk).performClick();

        // Each poll takes the next started intent, so this waits until a MainActivity restart is
        // among them.
        Harness.await(() -> {
            Intent next = Older.started(page);
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The switch is stored on the user's profile, and a MainActivity built afterwards shows
        // the new tower's name.
        assertEquals(2, Older.state("older_profiles", "uid", uid).get("tower_id").getAsInt());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.await(() -> "色彩塔".contentEquals(((TextView) main.findViewById(R.id.tvTower)).getText()));
    }

    @Test
    public void twoTowersFollowedFromTheListBeforeEitherReplyBothShowIt() {
        Older.loggedInNewUser();
        inviteCode(1, "J53TW1");
        inviteCode(2, "J53TW2");
        TowerAboutActivity page = openTowerPage();
        TowerAboutFragment all = allTowers(page);
        RecyclerView list = all.getView().findViewById(R.id.rvAboutTowerList);
        Harness.await(() -> list.getAdapter().getItemCount() == 2);

        // Both follows are submitted without waiting for a reply: imgBack closes the first dialog
        // so the second row's tap opens a new one.
        Older.row(list, 0, R.id.tvFollow).performClick();
        ((EditText) Older.dialog().findViewById(R.id.editCode)).setText("J53TW1");
        Older.dialog().findViewById(R.id.tvSubmit).performClick();
        Older.dialog().findViewById(R.id.imgBack).performClick();
        Older.row(list, 1, R.id.tvFollow).performClick();
        ((EditText) Older.dialog().findViewById(R.id.editCode)).setText("J53TW2");
        Older.dialog().findViewById(R.id.tvSubmit).performClick();

        Harness.await(() -> "已关注".contentEquals(((TextView) Older.row(list, 1, R.id.tvFollow)).getText())
                && "已关注".contentEquals(((TextView) Older.row(list, 0, R.id.tvFollow)).getText()));
    }

    @Test
    public void followingTheTowerReloadsTheTowerListFromItsFirstPage() {
        Older.loggedInNewUser();
        inviteCode(1, "J53PG2");
        // Nine copies of the second seeded tower, ids 100 to 108, push the list past one page:
        // with 2 seeded towers that makes 11, of which the first load shows 10 and autoLoadMore
        // fetches the eleventh.
        JsonArray towers = Harness.server().store().seed.getAsJsonArray("older_towers");
        int seeded = towers.size();
        for (int k = 0; k < 9; k++) {
            JsonObject tower = towers.get(1).getAsJsonObject().deepCopy();
            tower.addProperty("tower_id", 100 + k);
            towers.add(tower);
        }
        // The finally block trims the array back to its seeded size even when an assertion fails,
        // dropping only the appended copies.
        try {
            TowerAboutActivity page = openTowerPage();
            TowerAboutFragment all = allTowers(page);
            RecyclerView list = all.getView().findViewById(R.id.rvAboutTowerList);
            Harness.await(() -> list.getAdapter().getItemCount() == 10);
            assertTrue(((SmartRefreshLayout) all.getView().findViewById(R.id.srlAboutTowerList)).autoLoadMore());
            Harness.await(() -> list.getAdapter().getItemCount() == 11);

            // Following through the header reloads the list from its first page, so the count
            // falls from 11 back to 10 while row 0 shows 已关注.
            follow(page, "J53PG2");

            Harness.await(() -> "已关注".contentEquals(((TextView) Older.row(list, 0, R.id.tvFollow)).getText()));
            assertEquals(10, list.getAdapter().getItemCount());
        } finally {
            while (towers.size() > seeded) towers.remove(seeded);
        }
    }

    private static JsonObject memberOf(int uid, int tower) {
        for (com.google.gson.JsonElement e : Harness.server().store().seed.getAsJsonArray("older_members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsInt() == uid && m.get("tower_id").getAsInt() == tower) return m;
        }
        return null;
    }

    private static int codeId(String code) {
        for (com.google.gson.JsonElement e : Harness.server().store().seed.getAsJsonArray("older_invite_codes")) {
            if (e.getAsJsonObject().get("invite_code").getAsString().equals(code)) return e.getAsJsonObject().get("id").getAsInt();
        }
        return 0;
    }
}
