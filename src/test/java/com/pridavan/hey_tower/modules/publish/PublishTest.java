/*
 * Tests the publish flow on real screens against the test server: composing a picture post,
 * choosing tags and an activity, the picture viewer's paging and result, and saving a shown
 * picture. Each test builds its activities with Robolectric and waits on toasts or server state
 * instead of reading app internals. Posts are checked by reading the server's stored "dynamics"
 * items for the new user, so the whole client-to-server path is covered. Screen changes are
 * followed by taking the intent an activity started and building the next activity from it.
 */
package com.pridavan.hey_tower.modules.publish;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.held;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.DiscoverSteps;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishAddTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Publish a picture post with tags and an activity, view and save images. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Creates, starts and resumes the activity through setup(), so its views and first requests
     * exist before the test touches them.
     */
    private static <A extends Activity> A start(Intent intent, Class<A> kind) {
        return Robolectric.buildActivity(kind, intent).setup().get();
    }

    private static Intent intent(Class<?> kind) {
        Context context = ApplicationProvider.getApplicationContext();
        return new Intent(context, kind);
    }

    /**
     * Reads the visible text of a TextView by id; the counters and titles the tests check are all
     * read this way.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Types the tag and presses add through the guarded click, so every call counts as a fresh
     * click and none is dropped by the double-click guard.
     */
    private static void addTag(PublishAddTagActivity screen, String tag) {
        ((EditText) screen.findViewById(R.id.editTagName)).setText(tag);
        click(screen.findViewById(R.id.tvAdd));
    }

    @Test
    public void aPicturePostIsPublishedWithTagsIntoTheActivity() throws Exception {
        // A fresh user per test, so the uid filter on "dynamics" later finds only this test's
        // post.
        int uid = DiscoverSteps.newUser();
        PublishActivity compose = start(intent(PublishActivity.class).putExtra("type", 2).putExtra("content", "一周速写挑战"), PublishActivity.class);
        ((EditText) compose.findViewById(R.id.editContent)).setText("夜里的街灯");
        // Four bytes written to a temp file are enough for the upload, so no real image needs to
        // be decoded.
        File picture = File.createTempFile("street", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(picture.getAbsolutePath());
        // Delivers the picker result the way the picker library would, under request code 188,
        // with a single compressed picture whose compress path is the temp file.
        shadowOf(compose).callOnActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // One picture was picked, yet the grid reports two items, one more than the number of
        // pictures.
        assertEquals(2, ((GridView) compose.findViewById(R.id.gvUploadImg)).getAdapter().getCount());

        click(compose.findViewById(R.id.tv_toolbar_right));
        // The compose screen's right toolbar button has started the tag screen; that intent,
        // carrying the draft, is used to build it.
        PublishAddTagActivity tags = start(started(compose), PublishAddTagActivity.class);
        RecyclerView recommended = tags.findViewById(R.id.rvRecommendTagList);
        // Waits until the recommended tags have loaded and the activity counter shows one of one,
        // so the post can be tied to activity 1.
        Harness.await(() -> !data(recommended).isEmpty() && "添加活动（1/1）".equals(text(tags, R.id.tvAcitiveNum)));
        addTag(tags, "夜景");
        // Picks the first recommended tag; with the typed tag this makes two, as the counter check
        // below confirms.
        click(row(recommended, 0).findViewById(R.id.tvTagName));
        // The name is read back from row 0 after the click, so the expected tag list does not
        // depend on the server's recommendation order.
        String second = ((TextView) row(recommended, 0).findViewById(R.id.tvTagName)).getText().toString();
        assertEquals("标签（2/5）", text(tags, R.id.tvTagNum));
        // Publishing happens from the tag screen; the toast awaited next marks the server's
        // acceptance.
        click(tags.findViewById(R.id.tv_toolbar_right));

        Harness.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the stored posts under the server's lock and keeps only this user's, so posts from
        // other tests do not count.
        List<JsonObject> posts = held("dynamics", d -> d.get("uid").getAsInt() == uid);
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0);
        assertEquals("夜里的街灯", post.get("ugc_content").getAsString());
        assertEquals(1, post.get("activity_id").getAsInt());
        assertEquals(1, post.getAsJsonArray("cover_data").size());
        List<String> names = new ArrayList<>();
        for (JsonElement t : post.getAsJsonArray("tag_list")) {
            names.add(t.getAsJsonObject().get("tag_name").getAsString());
        }
        // Tags are stored in the order chosen: the typed one first, then the recommended one.
        assertEquals(Arrays.asList("夜景", second), names);
        // Both screens close once the post is published.
        assertTrue(tags.isFinishing() && compose.isFinishing());
    }

    @Test
    public void aPostNeedsTextOrAPicture() {
        DiscoverSteps.newUser();
        PublishActivity compose = start(intent(PublishActivity.class), PublishActivity.class);
        // With neither text nor picture, pressing next only shows a toast and starts no screen.
        click(compose.findViewById(R.id.tv_toolbar_right));
        assertEquals("请输入上传内容或图片", ShadowToast.getTextOfLatestToast());
        assertNull(started(compose));
    }

    @Test
    public void tagsMustBeGivenDistinctAndAtMostFive() {
        DiscoverSteps.newUser();
        // The "content" extra arrives as an existing tag, which is why the counter starts at one
        // and a second "速写" is refused as a duplicate.
        PublishAddTagActivity tags = start(intent(PublishAddTagActivity.class).putExtra("type", 1).putExtra("content", "速写")
                .putExtra("upload_content", "x"), PublishAddTagActivity.class);
        assertEquals("标签（1/5）", text(tags, R.id.tvTagNum));
        // A tag of only a space is treated as empty.
        addTag(tags, " ");
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        addTag(tags, "速写");
        assertEquals("标签不能重复！", ShadowToast.getTextOfLatestToast());
        // Four more tags raise the count from 1 to 5, the limit.
        for (String t : new String[]{"a", "b", "c", "d"}) {
            addTag(tags, t);
        }
        assertEquals("标签（5/5）", text(tags, R.id.tvTagNum));
        // A sixth tag is refused with a toast and the counter stays at 5.
        addTag(tags, "e");
        assertEquals("最多加入5个标签", ShadowToast.getTextOfLatestToast());
        assertEquals("标签（5/5）", text(tags, R.id.tvTagNum));
    }

    @Test
    public void theViewerPagesThroughPicturesAndHandsTheListBack() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
        // Position 1 is zero-based, so the title shows it as picture 2 of 3; "publish" set to true
        // hides the save button.
        PlusImgViewActivity viewer = start(intent(PlusImgViewActivity.class).putStringArrayListExtra("img_list", pictures)
                .putExtra("position", 1).putExtra("publish", true), PlusImgViewActivity.class);
        assertEquals("2/3", text(viewer, R.id.tv_toolbar_title));
        assertEquals(View.GONE, viewer.findViewById(R.id.imgSave).getVisibility());
        ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(viewer, R.id.tv_toolbar_title));

        // Back is sent as a key event, so the viewer's own key handling sets the result.
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // The viewer finishes with result code 11 and hands back the same picture list it was
        // given.
        assertEquals(11, shadowOf(viewer).getResultCode());
        assertEquals(pictures, shadowOf(viewer).getResultIntent().getStringArrayListExtra("img_list"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theShownPictureIsSavedOnce() {
        // Storage permission is granted first; without it the save would not reach the file step.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The picture is fetched from the test server, so the save goes through a real download.
        String url = Harness.server().baseUrl() + "files/seed/43a047.png";
        PlusImgViewActivity viewer = start(intent(PlusImgViewActivity.class)
                .putStringArrayListExtra("img_list", new ArrayList<>(Collections.singletonList(url))), PlusImgViewActivity.class);

        click(viewer.findViewById(R.id.imgSave));
        Harness.await(() -> "图片已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        // The last broadcast the app sent carries the saved file's path, which is used to find and
        // check the file.
        List<Intent> sent = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getBroadcastIntents();
        File saved = new File(sent.get(sent.size() - 1).getData().getPath());
        assertTrue(saved.isFile());
        // Pictures land in a "TOWER" folder inside the public Downloads directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TOWER"), saved.getParentFile());
        // Saving the same picture a second time shows a different toast, asserted below.
        click(viewer.findViewById(R.id.imgSave));

        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureThatCannotBeFetchedEndsTheSaveWithANotice() {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PlusImgViewActivity viewer = start(intent(PlusImgViewActivity.class).putStringArrayListExtra("img_list",
                new ArrayList<>(Collections.singletonList(Harness.server().baseUrl() + "files/seed/none.png"))), PlusImgViewActivity.class);

        click(viewer.findViewById(R.id.imgSave));
        Harness.await(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the latest dialog has been dismissed rather than left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
