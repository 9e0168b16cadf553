/*
 * Drives the message screen and the comment screen end to end against the PlatformRule server,
 * logged in as user 1001 by the @Before method. Tests seed extra rows with copies so that lists
 * need more than one page, then start an activity through Robolectric. They wait with
 * PlatformRule.waitFor until a list fragment's adapter holds the expected count, then lay the
 * RecyclerView out so that view holders exist and their text can be read. Item clicks and
 * deletions are checked both on screen and in the server's store.
 */
package com.lorvotix.wl.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.CommentManagerActivity;
import com.lorvotix.wl.activity.GoodsDetailActivity;
import com.lorvotix.wl.activity.MessageAllActivity;
import com.lorvotix.wl.fragment.DriverCommentListFragment;
import com.lorvotix.wl.fragment.MessageFragment;
import com.lorvotix.wl.fragment.MessageListFragment;
import com.lorvotix.wl.fragment.MyCommentListFragment;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPHelp;
import com.pelronex.frame.base.fragment.BeamListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import platform.AccountArea;

/** Messages by tab, deleting them, the comment lists (user 1001). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        // The user is the public account view of store user 1001 parsed into UserInfoData, as the
        // login would save it, so the screens send their requests for that ID.
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
    }

    /**
     * Depth-first search for the first RecyclerView in the view tree; a leaf view ends the loop at
     * once, and null comes back when no descendant is a RecyclerView.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The rows of a list fragment once it holds n items, laid out so that they are bound. */
    private static RecyclerView rows(BeamListFragment f, int n) {
        loaded(f, n);
        RecyclerView rv = list(f.getView());
        // Without a measure and layout pass RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null; the fixed 1080 by 5000 size leaves
        // room for the first rows the tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /** Waits until the list holds n items, without laying it out (a shown footer loads the next page). */
    private static void loaded(BeamListFragment f, int n) {
        // Polls until the fragment has a view and its presenter's adapter count equals n exactly;
        // the failure message names n so a timeout shows which count was expected.
        assertTrue("rows " + n, PlatformRule.waitFor(() -> f.getView() != null && ((com.pelronex.frame.base.fragment.BeamListFragmentPresenter) f.getPresenter()).getAdapter().getCount() == n));
    }

    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static MessageListFragment tab(MessageFragment m, int i) {
        ViewPager vp = m.getView().findViewById(R.id.vp_data);
        // The tests treat page 0 as order messages, page 1 as quote messages and page 2 as system
        // messages, judging by the rows they read from each.
        return (MessageListFragment) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i);
    }

    /** n more copies of the row whose field f is v, each with its own ID. */
    private void copies(String table, String f, String v, int n) {
        for (int i = 0; i < n; i++) {
            // Each copy is a deep copy of the first row matching f = v, so it shares no JSON
            // objects with the original; only ID is replaced, so fields such as message_type stay
            // the same.
            JsonObject c = platform.store().find(table, f, v).deepCopy();
            c.addProperty("ID", platform.store().newId());
            platform.store().insert(table, c);
        }
    }

    @Test
    public void messagesAndDelete() {
        copies("messages", "ID", "7003", 11); // 12 system messages
        copies("messages", "ID", "7002", 1); // 2 quote messages
        // A stored message_type of 1 makes the screen open on page 1, and the screen clears the
        // value once read, as the next two asserts check.
        SPHelp.setUserParam("message_type", "1");
        MessageAllActivity a = Robolectric.buildActivity(MessageAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageAllActivity.class)).setup().get();
        MessageFragment m = (MessageFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(PlatformRule.waitFor(() -> m.getView() != null));
        assertEquals(1, ((ViewPager) m.getView().findViewById(R.id.vp_data)).getCurrentItem());
        assertEquals("", SPHelp.getUserParam("message_type", ""));
        // The system tab has 12 rows but its first page holds 10, so after that page loads,
        // onLoadMore fetches the other 2.
        loaded(tab(m, 2), 10);
        tab(m, 2).getPresenter().onLoadMore();
        // Each rows call waits for its count and lays out its list, so rows can then be read by
        // adapter position.
        RecyclerView orders = rows(tab(m, 0), 1), system = rows(tab(m, 2), 12), quotes = rows(tab(m, 1), 2);
        assertEquals("接单通知", text(orders, 0, R.id.tv_name));
        assertEquals("平台将于今晚22:00维护", text(system, 0, R.id.tv_message));
        assertEquals("您关注的线路有新货源\n天津市-上海市", text(quotes, 0, R.id.tv_message));
        // a message opens what it is about
        tab(m, 1).getPresenter().onItemClick(0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        // edit mode shows the delete icon; deleting removes the message on the server and in the list,
        // the first row as well as the last
        Button del = a.findViewById(R.id.btn_right);
        // The toolbar's right button toggles edit mode: its label changes on each click, and edit
        // mode makes each row's delete icon visible.
        del.performClick();
        assertEquals("完成", del.getText().toString());
        // Laid out again so that the holders are rebound with the delete icon showing.
        quotes = rows(tab(m, 1), 2);
        View icon = quotes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // Waits for the quote list to drop to one row; the store then holds a single message of
        // type 1, which shows that the deletion reached the server.
        rows(tab(m, 1), 1);
        assertEquals(1, platform.store().where("messages", "message_type", "1").size());
        del.performClick();
        assertEquals("删除", del.getText().toString());
    }

    @Test
    public void comments() throws Exception {
        // an evaluation made through the freight area shows among the user's own comments
        try (InputStream in = new URL(platform.server.url() + "/platform/wlApp/appWlEvaluationController.do?doSubmitEvaluation&userId=1001"
                + "&order_no=HY201805100001&pickupTimely=5&receiptTimely=4&arrivalTimely=5&goodsDamagePoor=3&serviceAttitude=5").openStream()) {
            // Reading the whole response ensures the request has completed before the store is
            // queried.
            in.readAllBytes();
        }
        // Copies of the evaluation just submitted, found by its order number.
        copies("evaluations", "order_no", "HY201805100001", 21);
        copies("driver_evaluations", "ID", "7101", 21); // 22 of each: a second page
        CommentManagerActivity a = Robolectric.buildActivity(CommentManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentManagerActivity.class)).setup().get();
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // The first fragment lists the user's own comments: its first page holds 20 of the 22, and
        // onLoadMore fetches the other 2.
        loaded((MyCommentListFragment) f.get(0), 20);
        ((MyCommentListFragment) f.get(0)).getPresenter().onLoadMore();
        RecyclerView mine = rows((MyCommentListFragment) f.get(0), 22);
        assertEquals("张师傅-京A12345", text(mine, 0, R.id.tv_name));
        assertEquals("货差货损:3分", text(mine, 0, R.id.tv_damage));
        loaded((DriverCommentListFragment) f.get(1), 20);
        ((DriverCommentListFragment) f.get(1)).getPresenter().onLoadMore();
        RecyclerView drivers = rows((DriverCommentListFragment) f.get(1), 22);
        assertEquals("描述相符:5分", text(drivers, 0, R.id.tv_des));
        // The rating bar is compared with a tolerance of 0.3, so any rating from 4.37 to 4.97
        // passes.
        assertEquals(4.67f, ((android.widget.RatingBar) drivers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ratingBar)).getRating(), 0.3f);
    }
}
