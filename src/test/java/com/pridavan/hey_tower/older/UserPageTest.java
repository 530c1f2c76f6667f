/*
 * Robolectric tests of a user's page, the follow and fans lists and the profile editor. Each test
 * logs in a fresh user, sometimes writes follow relations straight into the server's
 * older_relations array with Older.relate, then builds the activity and checks the rows it loads
 * and the server state after taps. Relations are seeded before the list activity is built so its
 * first load includes them.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.my.activity.EditInformationActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.activity.MyFollowFansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's page, the follow and fans lists, editing one's own profile. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * The tests pass 1 for the accounts the user follows and 2 for the user's fans.
     */
    private static MyFollowFansActivity followList(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowFansActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MyFollowFansActivity.class, intent).setup().get();
    }

    @Test
    public void followingAUserFromTheirPageListsThemAmongMyFollows() {
        int uid = Older.loggedInNewUser();
        // User 3 is a seeded account named 阿木 whom the new user does not follow yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineUserInfoActivity.class).putExtra("uid", 3);
        MineUserInfoActivity page = Robolectric.buildActivity(MineUserInfoActivity.class, intent).setup().get();
        TextView tvFollow = page.findViewById(R.id.tvFollow);
        Harness.await(() -> "阿木".contentEquals(((TextView) page.findViewById(R.id.tvUserName)).getText()));
        assertEquals("关注", tvFollow.getText().toString());

        tvFollow.performClick();
        Older.toast("关注成功");
        assertEquals("已关注", tvFollow.getText().toString());
        // The follow must reach the server as a relation and then be the only row of a freshly
        // built follows list.
        assertTrue(Older.related(uid, "follow", "user", 3));

        RecyclerView follows = followList(1).findViewById(R.id.rvAuthorList);
        Harness.await(() -> follows.getAdapter().getItemCount() == 1);
        assertEquals("阿木", ((TextView) Older.row(follows, 0, R.id.tvAuthorTitle)).getText().toString());
    }

    @Test
    public void twoPostsLikedBeforeEitherReplyEachGainOneLike() {
        Older.loggedInNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineUserInfoActivity.class).putExtra("uid", 2);
        MineUserInfoActivity page = Robolectric.buildActivity(MineUserInfoActivity.class, intent).setup().get();
        RecyclerView posts = page.findViewById(R.id.rvUserActive);
        MineUserListAdapter adapter = (MineUserListAdapter) posts.getAdapter();
        // Each row's like count is read from the adapter's data, the list the rows are bound from,
        // and both must rise by one.
        Older.praiseTwoRows(posts, k -> adapter.getData().get(k).getPraise_count());
    }

    @Test
    public void twoFollowsUndoneBeforeEitherReplyBothShowIt() {
        int uid = Older.loggedInNewUser();
        // Two follows written to the server before the list opens make its load show two rows.
        Older.relate(uid, "follow", "user", 2);
        Older.relate(uid, "follow", "user", 3);
        RecyclerView follows = followList(1).findViewById(R.id.rvAuthorList);
        Harness.await(() -> follows.getAdapter().getItemCount() == 2);

        // Both rows are tapped before either reply arrives; each label must still return to 关注.
        Older.row(follows, 0, R.id.tvFollow).performClick();
        Older.row(follows, 1, R.id.tvFollow).performClick();

        Harness.await(() -> "关注".contentEquals(((TextView) Older.row(follows, 1, R.id.tvFollow)).getText())
                && "关注".contentEquals(((TextView) Older.row(follows, 0, R.id.tvFollow)).getText()));
    }

    @Test
    public void aFanAppearsInTheFansList() {
        int uid = Older.loggedInNewUser();
        // User 2 following the new user makes user 2, 画画的小林, the only fan.
        Older.relate(2, "follow", "user", uid);
        RecyclerView fans = followList(2).findViewById(R.id.rvAuthorList);
        Harness.await(() -> fans.getAdapter().getItemCount() == 1);
        assertEquals("画画的小林", ((TextView) Older.row(fans, 0, R.id.tvAuthorTitle)).getText().toString());
    }

    @Test
    public void editingTheNickname() {
        int uid = Older.loggedInNewUser();
        EditInformationActivity page = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        EditText name = page.findViewById(R.id.layoutName).findViewById(R.id.editInfo);
        String old = Harness.server().store().user(uid).get("nickname").getAsString();
        // The stored nickname must show in the field before it is replaced, so the typed text is
        // not overwritten by the profile's load.
        Harness.await(() -> old.contentEquals(name.getText()));

        name.setText("新的昵称");
        page.findViewById(R.id.btnModified).performClick();

        Older.toast("修改成功");
        // Success needs both the toast and the new nickname stored on the server.
        assertEquals("新的昵称", Harness.server().store().user(uid).get("nickname").getAsString());
    }
}
