/*
 * Drives the feedback screen and its record list under Robolectric, against feedback records kept
 * by StandIn. setUp seeds three records: a message from this device, a reply that carries a sysid
 * and a sysuser, and a message from another user id. Tests submit text through submit, read the
 * stored file back with feedbackRecords, and wait with HomeRig.waitFor, because the HTTP replies
 * are posted to the main looper. The list tests check each row's layout with check, and the retry
 * test reruns setUp to make the records readable again before clicking retry.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhservices.StandIn;

/** Send feedback, and the list of the user's messages with the replies. The user is the IMEI (none: 15 zeros). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActTest {
    /**
     * User id that the seeded records and the submit assertion share; the record under the other
     * user id is expected to stay out of this user's list.
     */
    private static final String ME = "000000000000000";

    @Before
    public void setUp() throws Exception {
        // Single-quoted JSON records; the list test expects the record with sysid 17 and a sysuser
        // to be drawn in the reply style and the other record of this user in the message style.
        StandIn.write("feedback", "[{'sysid':'','userid':'" + ME + "','content':'预报很准','inserttime':'2024-06-09 10:00:00'},"
                + "{'sysid':'17','userid':'" + ME + "','content':'感谢反馈','inserttime':'2024-06-09 15:30:00','sysuser':'admin'},"
                + "{'sysid':'','userid':'860000000000001','content':'别人的','inserttime':'2024-06-09 11:00:00'}]");
    }

    /**
     * Reads the raw records file as UTF-8 so the Chinese content can be matched; after a submit
     * the file holds double-quoted keys, which sentFeedbackIsStoredAndConfirmed matches on.
     */
    private static String feedbackRecords() throws Exception {
        return new String(Files.readAllBytes(new File(StandIn.dir(), "feedback.json").toPath()), "UTF-8");
    }

    /**
     * Builds a fully set-up FeedBackAct, fills the content field and clicks submit. It does not
     * wait for the reply, so each caller waits for its own toast.
     */
    private static FeedBackAct submit(String text) {
        FeedBackAct a = Robolectric.buildActivity(FeedBackAct.class).setup().get();
        ((EditText) a.findViewById(R.id.act_feedback_contentsEt)).setText(text);
        a.findViewById(R.id.act_feedback_submitBtn).performClick();
        return a;
    }

    /**
     * Asserts one list row: which of the two row layouts is visible and which is gone, the content
     * text, and the time view, which must be visible and hold the given text.
     */
    private static void check(View row, int shown, int hidden, int content, String text, int time, String when) {
        assertEquals(View.VISIBLE, row.findViewById(shown).getVisibility());
        assertEquals(View.GONE, row.findViewById(hidden).getVisibility());
        assertEquals(text, ((TextView) row.findViewById(content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(time).getVisibility());
        assertEquals(when, ((TextView) row.findViewById(time)).getText().toString());
    }

    @Test
    public void sentFeedbackIsStoredAndConfirmed() throws Exception {
        FeedBackAct a = submit("雷达图加载慢");
        assertEquals("意见反馈", ((TextView) a.findViewById(R.id.title_bar_style1_titleTv)).getText().toString());
        // The success toast is shown only when the request's reply arrives, so the main looper has
        // to run until it appears.
        HomeRig.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Matching the userid and content keys side by side proves that the new record was stored
        // under this device's id, not just that the text exists somewhere in the file.
        assertTrue(feedbackRecords().contains("\"userid\":\"" + ME + "\",\"content\":\"雷达图加载慢\""));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        submit("");
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        // Gives any request that was started anyway time to write before the records are counted.
        Thread.sleep(300);
        // Each record has one inserttime key, so the split yields one more piece than there are
        // records: the 3 seeded records give 4 pieces and a count of 3 when nothing was added.
        assertEquals(3, feedbackRecords().split("inserttime").length - 1);
    }

    @Test
    public void refusedFeedbackShowsFailure() throws Exception {
        StandIn.write("feedback", "{"); // unreadable records: the stand-in answers {"code":1}
        submit("再试一次");
        HomeRig.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordsShowMyMessagesAndRepliesInTheirStyles() throws Exception {
        FeedBackAct a = Robolectric.buildActivity(FeedBackAct.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_feedbacklist).getVisibility());
        a.findViewById(R.id.iv_feedbacklist).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackRecordActivity.class.getName(), next.getComponent().getClassName());
        FeedbackRecordActivity r = Robolectric.buildActivity(FeedbackRecordActivity.class, next).setup().get();
        ListView list = (ListView) r.findViewById(R.id.listview_feedback);
        // Of the three seeded records only this user's two are listed; waiting on the child count
        // also lets the ListView lay out its rows.
        HomeRig.waitFor(() -> list.getChildCount() == 2);
        check(list.getChildAt(0), R.id.rela_lvitem, R.id.rela_lvitemback, R.id.content_text, "预报很准",
                R.id.time_text2, "2024-06-09 10:00:00");
        View reply = list.getChildAt(1);
        check(reply, R.id.rela_lvitemback, R.id.rela_lvitem, R.id.content_textback, "感谢反馈", R.id.time_text, "2024-06-09 15:30:00");
        // The reply's time is in time_text, so the row layout's other time view stays gone.
        assertEquals(View.GONE, reply.findViewById(R.id.time_text2).getVisibility());
        // After a successful load the retry button stays hidden.
        assertEquals(View.GONE, r.findViewById(R.id.refreshBtn_feedback).getVisibility());
    }

    @Test
    public void failedLoadOffersRetryWhichWorks() throws Exception {
        StandIn.write("feedback", "{");
        FeedbackRecordActivity r = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        HomeRig.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        View retry = r.findViewById(R.id.refreshBtn_feedback);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Rewrites the readable three records so that the retry can succeed.
        setUp();
        retry.performClick();
        ListView list = (ListView) r.findViewById(R.id.listview_feedback);
        // Waits on the adapter's count, which holds the same two records as the list.
        HomeRig.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
        // The title bar's back button is expected to finish the record screen.
        r.findViewById(R.id.title_bar_style1_backBtn).performClick();
        assertTrue(r.isFinishing());
    }
}
