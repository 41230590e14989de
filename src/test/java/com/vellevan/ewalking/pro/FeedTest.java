/*
 * Robolectric tests that drive the app's social screens through their real views: a logged-in
 * user's own feed, a post's detail screen with its comments, and the message screen with its
 * likes, comments and notices tabs. Each test reaches its screen as a user would, by clicking from
 * the main activity and then creating the next activity from the intent that click started. Lists
 * are read through small helpers that skip header rows, scroll the wanted row into view and tap it
 * only after the app's double-tap wait has passed. The feedScreen field keeps the feed's
 * controller so that a test can later run that activity through its lifecycle.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMessageSystemDetailActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOSnsDetailActivity;
import com.vellevan.ewalking.pro.activity.indicator.GOMessageActivity;
import com.vellevan.ewalking.pro.activity.indicator.GOMessageCommentFragment;
import com.vellevan.ewalking.pro.activity.indicator.GOMessageSystemFragment;
import com.vellevan.ewalking.pro.activity.indicator.GOMessageZanFragment;
import com.vellevan.ewalking.pro.widget.XListViewHeader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A person's feed, post details with comments, and the message lists. */
public class FeedTest extends AppTestBase {

    /**
     * A ClassCastException here means the id belongs to a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the intent the from screen started targets the expected class, then creates that
     * activity with the same intent, so its extras arrive exactly as the app sent them.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = waitForStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

    /**
     * Header and footer views are left out by counting the adapter that HeaderViewListAdapter
     * wraps. A list with no adapter yet counts as zero rows, so waitFor can poll before any data
     * has loaded.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Row i (0-based, headers not counted) as the list shows it, scrolled into view. */
    private static View row(ListView list, int i) {
        // Header views come before the data rows in adapter positions, so with one header, data
        // row 0 is position 1.
        int position = i + list.getHeaderViewsCount();
        // A ListView only has child views for its visible positions. When the wanted position lies
        // outside them, setSelection scrolls to it, and idling the main looper lets the layout
        // pass create the child.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper();
        }
        // Child indexes count from the first visible position, not from the adapter's start: if
        // position 5 is wanted and position 3 is the first visible, the child index is 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Taps a view of row i, after the time the app's guard against double taps waits. */
    private static void tap(ListView list, int i, int id) {
        // Both the looper's clock and the real clock are moved forward, so the wait has passed
        // whichever clock the guard reads.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than letting it tap too early.
            throw new AssertionError(e);
        }
        tap(row(list, i).findViewById(id));
    }

    /**
     * Set by myFeed. A test uses it after closing the detail screen to stop and restart the feed
     * activity.
     */
    private ActivityController<GOMyDynamicActivity> feedScreen;

    /**
     * Every feed test starts here: log in, open the "me" tab of the main screen and its feed
     * entry, then open the feed from the intent that entry started.
     */
    private GOMyDynamicActivity myFeed() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_me_tv);
        click(main, R.id.go_my_dynamic_layout);
        Intent toFeed = waitForStarted(main);
        assertEquals(GOMyDynamicActivity.class.getName(), toFeed.getComponent().getClassName());
        feedScreen = open(GOMyDynamicActivity.class, toFeed);
        GOMyDynamicActivity feed = feedScreen.get();
        ListView list = feed.findViewById(R.id.xlist_mydynamics);
        // The fixture data has three posts. Waiting for all three ensures the load has finished
        // before any row is read or tapped.
        waitFor(() -> rows(list) == 3);
        return feed;
    }

    @Test
    public void myFeedShowsPostsAndTheWeekThenLikeUnlikeAndDelete() {
        GOMyDynamicActivity feed = myFeed();
        ListView list = feed.findViewById(R.id.xlist_mydynamics);
        assertEquals("张伟", text(feed, R.id.tv_name));
        assertEquals("研发部", text(feed, R.id.tv_head_department));
        assertEquals("今天走了一万二千步，天气真好！", rowText(list, 0, R.id.sns_content_tv));
        assertEquals("3", rowText(list, 0, R.id.sns_zan_number_tv));
        assertEquals("1", rowText(list, 0, R.id.sns_comment_number_tv));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.jz_video).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.sns_photo_layout2).getVisibility());
        // The header strip fills in later than the list, so its seven children are waited for
        // rather than asserted at once.
        waitFor(() -> ((LinearLayout) feed.findViewById(R.id.my_image_linear)).getChildCount() == 7);

        // A like raises the first post's count from 3 to 4, and a second tap takes the like back
        // to 3. Each tap first waits out the double-tap guard.
        tap(list, 0, R.id.sns_item_zan_linear);
        waitFor(() -> "4".equals(rowText(list, 0, R.id.sns_zan_number_tv)));
        tap(list, 0, R.id.sns_item_zan_linear);
        waitFor(() -> "3".equals(rowText(list, 0, R.id.sns_zan_number_tv)));

        // Deleting the third post only opens a confirmation dialog. The list shrinks to two rows
        // once its commit button is tapped.
        tap(list, 2, R.id.sns_delete_feed_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btn_commit));
        waitFor(() -> rows(list) == 2);

        // Tapping a photo must open a dialog of its own, so the newest dialog is checked to be
        // showing and to differ from the delete confirmation.
        tap(list, 0, R.id.sns_photo_img);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void postDetailListsCommentsAndTakesACommentAndAReply() {
        GOMyDynamicActivity feed = myFeed();
        ListView list = feed.findViewById(R.id.xlist_mydynamics);
        // The first post's comment button opens its detail screen.
        tap(list, 0, R.id.sns_item_comment_linear);
        GOSnsDetailActivity detail = follow(feed, GOSnsDetailActivity.class);
        assertEquals("今天走了一万二千步，天气真好！", text(detail, R.id.sns_detail_content_tv));
        ListView comments = detail.findViewById(R.id.sns_detail_lv);
        waitFor(() -> rows(comments) == 1);
        assertEquals("厉害，向你学习", rowText(comments, 0, R.id.sns_content_tv));

        // Sending with an empty field is refused with a toast, and no row is added.
        click(detail, R.id.sns_detail_send_btn);
        assertEquals("请输入评论内容", toast());

        type(detail, R.id.sns_detail_comment_et, "谢谢！");
        click(detail, R.id.sns_detail_send_btn);
        waitFor(() -> rows(comments) == 2);
        assertEquals("谢谢！", rowText(comments, 1, R.id.sns_content_tv));

        // Tapping a commenter's icon turns the next comment into a reply. The field's hint names
        // that commenter, and the sent text is stored with the same prefix, as the third row
        // shows.
        tap(comments, 0, R.id.sns_icon_iv);
        assertEquals("回复王强:", ((TextView) detail.findViewById(R.id.sns_detail_comment_et)).getHint().toString());
        type(detail, R.id.sns_detail_comment_et, "一起走");
        click(detail, R.id.sns_detail_send_btn);
        waitFor(() -> rows(comments) == 3);
        assertEquals("回复王强:一起走", rowText(comments, 2, R.id.sns_content_tv));
    }

    /** The post the detail screen shows: its text, how many pictures, how many comments. */
    private static void showsPostOne(GOSnsDetailActivity detail) {
        // The content text is waited for because the detail screen fills itself in after its own
        // load. The one picture and one comment belong to the same fixture post.
        waitFor(() -> "今天走了一万二千步，天气真好！".equals(text(detail, R.id.sns_detail_content_tv)));
        assertEquals("张伟", text(detail, R.id.sns_detail_name_tv));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.sns_detail_pics_layout)).getChildCount());
        ListView comments = detail.findViewById(R.id.sns_detail_lv);
        waitFor(() -> rows(comments) == 1);
        assertEquals("厉害，向你学习", rowText(comments, 0, R.id.sns_content_tv));
    }

    @Test
    public void tappingAPostInMyFeedOpensItWithItsPicturesAndComments() {
        GOMyDynamicActivity feed = myFeed();
        // Opening the post from its text puts no serialized feed entity in the intent, so the
        // detail screen has to fetch the post by itself, which showsPostOne then checks.
        tap(xlist(feed), 0, R.id.sns_content_tv);
        Intent toDetail = waitForStarted(feed);
        assertEquals(null, toDetail.getSerializableExtra("intent_feed_entity"));
        showsPostOne(open(GOSnsDetailActivity.class, toDetail).get());
    }

    @Test
    public void aCommentWithPunctuationReadsBackAsTypedAndTheFeedShowsTheNewCount() {
        GOMyDynamicActivity feed = myFeed();
        ListView list = xlist(feed);
        tap(list, 0, R.id.sns_content_tv);
        GOSnsDetailActivity detail = follow(feed, GOSnsDetailActivity.class);
        ListView comments = detail.findViewById(R.id.sns_detail_lv);
        waitFor(() -> rows(comments) == 1);
        // The text mixes a colon, an exclamation mark and parentheses, and the new row must show
        // it unchanged after the round trip to the server.
        type(detail, R.id.sns_detail_comment_et, "7:00见!(好)");
        click(detail, R.id.sns_detail_send_btn);
        waitFor(() -> rows(comments) == 2);
        assertEquals("7:00见!(好)", rowText(comments, 1, R.id.sns_content_tv));

        // Finishing the detail screen and taking the feed through pause, stop, restart, start and
        // resume is how coming back to the feed looks. The first post's comment count must then go
        // from 1 to 2.
        detail.finish();
        feedScreen.pause().stop().restart().start().resume();
        waitFor(() -> "2".equals(rowText(list, 0, R.id.sns_comment_number_tv)));
    }

    private static ListView xlist(GOMyDynamicActivity feed) {
        return feed.findViewById(R.id.xlist_mydynamics);
    }

    /**
     * All three tab fragments use the same list id, so the fragment's class is what picks the tab.
     * If no attached fragment has that class, the test fails and names it.
     */
    private static ListView tabList(GOMessageActivity messages, Class<? extends Fragment> tab) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.message_system_list);
            }
        }
        throw new AssertionError(tab);
    }

    /** Taps the message screen's tab title (0 notices, 1 comments, 2 likes). */
    private static void tab(GOMessageActivity messages, int index) {
        // The title's children are the tabs in order. After the tap, a second of looper time runs
        // the pager's scroll.
        tap(((ViewGroup) messages.findViewById(R.id.indicator_title)).getChildAt(index));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View pager = messages.findViewById(R.id.indicator_pager);
        pager.computeScroll(); // the frames that let the page settle
        pager.computeScroll();
    }

    /**
     * The main screen's unread badge must reach six before the message screen is opened. All three
     * tabs are then waited for: three likes, one comment and two notices.
     */
    private GOMessageActivity messages() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        waitFor(() -> "6".equals(text(main, R.id.sport_message_count_tv)));
        click(main, R.id.sport_message_layout);
        GOMessageActivity messages = follow(main, GOMessageActivity.class);
        waitFor(() -> rows(tabList(messages, GOMessageZanFragment.class)) == 3
                && rows(tabList(messages, GOMessageCommentFragment.class)) == 1
                && rows(tabList(messages, GOMessageSystemFragment.class)) == 2);
        return messages;
    }

    @Test
    public void aLikeOrACommentMessageOpensThePostWithItsPicturesAndComments() {
        GOMessageActivity messages = messages();
        // The second like and the only comment both point to the first fixture post, so both open
        // the same detail content.
        tab(messages, 2);
        tap(tabList(messages, GOMessageZanFragment.class), 1, R.id.system_message_content_tv);
        showsPostOne(follow(messages, GOSnsDetailActivity.class));

        tab(messages, 1);
        tap(tabList(messages, GOMessageCommentFragment.class), 0, R.id.system_message_content_tv);
        showsPostOne(follow(messages, GOSnsDetailActivity.class));
    }

    @Test
    public void aMessageAboutADeletedPostShowsTheServersAnswerAndNoPost() throws Exception {
        GOMessageActivity messages = messages();
        // The post goes away meanwhile, as from the user's other phone.
        assertTrue(com.vellevan.ewalking.pro.network.RestClient.api().deleteFeed("feed_del", "1", GOConstants.vcode).execute().body().isSuccess());
        tab(messages, 2);
        tap(tabList(messages, GOMessageZanFragment.class), 0, R.id.system_message_content_tv);
        GOSnsDetailActivity detail = follow(messages, GOSnsDetailActivity.class);
        // The detail screen shows the server's answer as a toast and hides the post's layout.
        waitFor(() -> "动态不存在".equals(toast()));
        assertEquals(View.GONE, detail.findViewById(R.id.sns_detail_feed_layout).getVisibility());
    }

    @Test
    public void pullingTheLikesWhenNoneAreLeftShowsNoMessagesAndClosesThePullHeader() throws Exception {
        GOMessageActivity messages = messages();
        // The liked post goes away meanwhile, as from the user's other phone.
        assertTrue(com.vellevan.ewalking.pro.network.RestClient.api().deleteFeed("feed_del", "1", GOConstants.vcode).execute().body().isSuccess());
        tab(messages, 2);
        ListView likes = tabList(messages, GOMessageZanFragment.class);
        // The pull-down reloads the likes. With the post gone the list ends up empty, and the
        // empty layout, a sibling of the list under its parent, must be shown.
        ActionsTest.pullDown(likes);
        waitFor(() -> rows(likes) == 0);
        assertTrue(((View) likes.getParent()).findViewById(R.id.message_system_empty_layout).isShown());
        // A second of looper time lets the pull header's return run. The XListViewHeader, child 0
        // of the list, must then have no visible height left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        likes.computeScroll(); // the frame after the header's way back
        assertEquals(0, ((XListViewHeader) likes.getChildAt(0)).getVisiableHeight());
    }

    @Test
    public void messagesListLikesCommentsAndNoticesAndClearTheUnreadCounts() {
        GOMessageActivity messages = messages();
        ListView likes = tabList(messages, GOMessageZanFragment.class);
        ListView comments = tabList(messages, GOMessageCommentFragment.class);
        ListView notices = tabList(messages, GOMessageSystemFragment.class);
        // Opening the message screen has already cleared the unread likes count that the main
        // activity keeps in a static field.
        assertEquals(0, GOMainActivity.mMessageCountInfo.getPraise_count());

        // The first notice opens a WebView page, which must be the server's notice_2.html file.
        tap(notices, 0, R.id.go_message_system_detail_tv);
        GOMessageSystemDetailActivity page = follow(messages, GOMessageSystemDetailActivity.class);
        WebView web = page.findViewById(R.id.go_message_detail_webview);
        assertEquals(server.fileUrl("notice_2.html"), shadowOf(web).getLastLoadedUrl());

        tab(messages, 2);
        assertEquals("刘洋", rowText(likes, 0, R.id.system_message_name_tv));
        assertEquals("赞了我", rowText(likes, 0, R.id.system_message_content_tv));
        assertEquals(View.VISIBLE, row(likes, 2).findViewById(R.id.system_message_tip_iv).getVisibility());

        tab(messages, 1);
        assertEquals("厉害，向你学习", rowText(comments, 0, R.id.system_message_content_tv));
        // The commenter's avatar opens that colleague's own feed, which shows their name and the
        // empty-feed layout.
        tap(comments, 0, R.id.system_message_iv);
        GOMyDynamicActivity colleague = follow(messages, GOMyDynamicActivity.class);
        waitFor(() -> "王强".equals(text(colleague, R.id.tv_name)));
        assertEquals(View.VISIBLE, colleague.findViewById(R.id.rel_dynamic_empty).getVisibility());

        // A freshly opened main screen must hide the message badge, since viewing the tabs cleared
        // the counts.
        GOMainActivity back = open(GOMainActivity.class);
        waitFor(() -> back.findViewById(R.id.sport_message_count_tv).getVisibility() == View.GONE);
    }
}
