/*
 * Tests onboarding: answering the plan questionnaire, the plan result screen, skipping, and
 * sending the answers at login. Answers are saved on the device when the plan is entered and the
 * onboarding flag is held back until the result screen is left; skipping sets it at once. The
 * option helper reaches a choice inside a question's nested list by scrolling and polling until
 * both lists are laid out. After onboarding the test logs in and reads the server's user record to
 * check that the stored answers were uploaded.
 */
package com.pridavan.hey_tower.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrirex.database.AccountHelper;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.LoginActivityTest;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.splash.activity.GuideCustomPlanActivity;
import com.pridavan.hey_tower.modules.splash.activity.GuideResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void answersAreStoredShownAsAPlanAndSentAtLogin() {
        Harness.server();
        GuideCustomPlanActivity plan = Robolectric.buildActivity(GuideCustomPlanActivity.class).setup().get();
        RecyclerView questions = plan.findViewById(R.id.rvPlanList);
        // Waits for all six questions to load from the server before any option is clicked.
        Harness.await(() -> questions.getAdapter().getItemCount() == 6);
        // Option positions are zero-based while stored values are not: option 1 of the first
        // question is saved as sex 2.
        option(questions, 0, 1).performClick();
        // the multiple-choice tools question: tick 1 and 3 and 2, then untick 2
        option(questions, 2, 0).performClick();
        option(questions, 2, 2).performClick();
        option(questions, 2, 1).performClick();
        option(questions, 2, 1).performClick();
        // Entering with answers stores them and starts the result screen, but does not yet mark
        // onboarding done.
        plan.findViewById(R.id.tvEnter).performClick();

        assertEquals(2, AccountHelper.getInstance().getGuideUserBean().getSex());
        // Tools are stored as a comma-joined list of option values, with the unticked one left
        // out.
        assertEquals("1,3", AccountHelper.getInstance().getGuideUserBean().getLearning_tools());
        assertFalse(AccountHelper.getInstance().isFirstInstall());
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(GuideResultActivity.class.getName(), next.getComponent().getClassName());

        GuideResultActivity result = Robolectric.buildActivity(GuideResultActivity.class, next).setup().get();
        RecyclerView levels = result.findViewById(R.id.rvGuideList);
        // Advances the main looper three seconds so the result screen's delayed work can run
        // before its four levels are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Harness.await(() -> levels.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, levels.getVisibility());
        result.findViewById(R.id.tvGo).performClick();
        // Leaving the result screen is what finally marks onboarding done.
        assertTrue(AccountHelper.getInstance().isFirstInstall());
        assertStarted(result, MainActivity.class);

        // Logging in with a new phone number uploads the saved answers, which the server keeps
        // under the user's "guide" object.
        LoginActivityTest.logIn("13900000031");
        JsonObject guide = Harness.server().store().userByPhone("13900000031").getAsJsonObject("guide");
        assertEquals(2, guide.get("sex").getAsInt());
        assertEquals("1,3", guide.get("learning_tools").getAsString());
    }

    @Test
    public void skippingMarksOnboardingDoneAndOpensMain() {
        Harness.server();
        GuideCustomPlanActivity plan = Robolectric.buildActivity(GuideCustomPlanActivity.class).setup().get();
        // Entering with nothing answered skips the result screen: onboarding is marked done and
        // sex keeps its default of 0.
        plan.findViewById(R.id.tvEnter).performClick();

        assertTrue(AccountHelper.getInstance().isFirstInstall());
        assertEquals(0, AccountHelper.getInstance().getGuideUserBean().getSex());
        assertStarted(plan, MainActivity.class);
        assertTrue(plan.isFinishing());
    }

    /**
     * Returns the option view of a question, polling because both the question list and its nested
     * option list lay out asynchronously.
     */
    private static View option(RecyclerView questions, int question, int option) {
        questions.scrollToPosition(question);
        View[] found = new View[1];
        Harness.await(() -> {
            // Each poll runs 20 ms of main-looper work so pending layout can happen between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = questions.findViewHolderForAdapterPosition(question);
            if (holder == null) {
                return false;
            }
            RecyclerView options = holder.itemView.findViewById(R.id.rvOptionsList);
            found[0] = options.getLayoutManager().findViewByPosition(option);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a different
     * started screen.
     */
    static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
