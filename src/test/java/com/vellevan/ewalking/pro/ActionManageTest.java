/*
 * Robolectric tests that log in as an association admin and drive the action and association
 * management screens, checking what they show and what the test server then lists. Navigation
 * helpers build on one another: hub logs in and opens the action hub, menu taps an entry of its
 * popup, manage and myAssociation follow that entry to a screen, and stateList and manageDetails
 * reach one action of one state tab. Screens started for a result (picture picker, map, create
 * preview) are answered by building the started activity, acting in it, then handing its result
 * code and intent back with receiveResult. The expected counts, titles and names are the data the
 * server starts with, so each test relies on the server state that the shared base class provides.
 */
package com.vellevan.ewalking.pro;

import static com.vellevan.ewalking.pro.ActionsTest.confirm;
import static com.vellevan.ewalking.pro.ActionsTest.follow;
import static com.vellevan.ewalking.pro.ActionsTest.frames;
import static com.vellevan.ewalking.pro.ActionsTest.pullDown;
import static com.vellevan.ewalking.pro.ActionsTest.item;
import static com.vellevan.ewalking.pro.ActionsTest.rows;
import static com.vellevan.ewalking.pro.ActionsTest.tapItem;
import static com.vellevan.ewalking.pro.ActionsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.material.tabs.TabLayout;
import com.vellevan.ewalking.pro.activity.GOActionActivity;
import com.vellevan.ewalking.pro.activity.GOActionManageActivity;
import com.vellevan.ewalking.pro.activity.GOCheckMembersActivity;
import com.vellevan.ewalking.pro.activity.GOCreateActionActivity;
import com.vellevan.ewalking.pro.activity.GOCreateActionEditorActivity;
import com.vellevan.ewalking.pro.activity.GODelActionDetailsActivity;
import com.vellevan.ewalking.pro.activity.GODelMembersActivity;
import com.vellevan.ewalking.pro.activity.GOEditActionDetailsActivity;
import com.vellevan.ewalking.pro.activity.GOMembersActivity;
import com.vellevan.ewalking.pro.activity.GOXHManageActivity;
import com.vellevan.ewalking.pro.activity.GOXieHuiDetailsActivity;
import com.vellevan.ewalking.pro.activity.GoReadyStartActionsFragment;
import com.vellevan.ewalking.pro.activity.MapLocationActivity;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.widget.XListView;
import com.vellevan.ewalking.pro.widget.XListViewHeader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Managing actions and associations as their admin. */
public class ActionManageTest extends AppTestBase {

    /** Answers the picture picker a screen opened with a small image file, through the system picker it starts. */
    static void pickPicture(Activity screen) throws Exception {
        // Runs the main looper first so the click that asked for a picture has reached
        // startActivityForResult before the started intent is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The picker activity is built from the class named in the screen's intent and set up with
        // that same intent, so it behaves as it would when the screen started it.
        Activity picker = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
                .asSubclass(Activity.class), asked.intent).setup().get();
        // The file name carries System.nanoTime() so each pick writes a new file, and the PNG is
        // written before the picker gets its result, so the file already exists when the picker
        // reads it.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        // The picker in turn starts the system picker for a result, and that request is answered
        // with RESULT_OK and a file Uri of the image.
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Whatever result code and intent the picker set after handling the system answer are
        // handed back to the screen under the screen's own request.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks a picture for the screen and waits until it has reached the server and the progress dialog is gone. */
    void upload(Activity screen) throws Exception {
        // Taking the file count before the pick lets the wait notice one new upload however many
        // files earlier tests left on the server.
        int before = server.files.size();
        pickPicture(screen);
        waitFor(() -> server.files.size() > before && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** On the map screen a screen opened, which searches the keyword it is given, picks the one place the phone's geocoder gives. */
    private static void pickPlace(Activity screen, String keyword, String name, String address, double lat, double lon) {
        // The geocoder stub must be filled before the map screen opens, because the map searches
        // as soon as it is created and should find exactly this one place.
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setAddressLine(0, address);
        place.setLatitude(lat);
        place.setLongitude(lon);
        shadowOf(PoiSearch.geocoder(screen)).setFromLocation(Collections.singletonList(place));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MapLocationActivity.class.getName(), asked.intent.getComponent().getClassName());
        MapLocationActivity map = open(MapLocationActivity.class, asked.intent).get();
        // The map screen opens with the keyword the calling screen passed in its intent already in
        // the search box.
        assertEquals(keyword, text(map, R.id.map_location_keyword_et));
        ListView places = map.findViewById(R.id.map_location_lv);
        waitFor(() -> places.getCount() == 1);
        // Each row of the map list shows the feature name and the first address line, separated by
        // a newline.
        assertEquals(name + "\n" + address, places.getItemAtPosition(0));
        tapItem(places, 0);
        assertTrue(map.isFinishing());
        // The map finishes itself when a row is tapped, and its result is handed back so the
        // calling screen can show the picked place.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static GOActionActivity hub(AppTestBase test) {
        test.logIn();
        GOActionActivity hub = open(GOActionActivity.class);
        // Waits until the hub has cached the admin flag as "1"; the popup menu is opened only
        // after that.
        waitFor(() -> "1".equals(PreferencesManager.getInstance(hub).getGoCache("IsAdmin", "")));
        return hub;
    }

    static void menu(GOActionActivity hub, int id) {
        // Clicking the list icon shows a popup window, and the entry is looked up in the
        // application's latest popup, not in the hub's own views.
        click(hub, R.id.iv_list);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    static GOActionManageActivity manage(AppTestBase test) {
        GOActionActivity hub = hub(test);
        menu(hub, R.id.tv_createaction);
        return follow(hub, GOActionManageActivity.class);
    }

    /** The list of one state tab (0 wait, 1 start, 2 end) of the manage screen. */
    static ListView stateList(GOActionManageActivity manage, int tab) {
        // The tab index must match the order in which the manager holds the pages (0 wait, 1
        // start, 2 end), because pages.get(tab) below picks the page by that index.
        tap(((TabLayout) manage.findViewById(R.id.actionmanage_tab)).getTabAt(tab).view);
        // the pager scrolls to the tab's page
        frames(manage);
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoReadyStartActionsFragment) {
                pages.add(f);
            }
        }
        // Only GoReadyStartActionsFragment instances are kept, so other fragments in the manager
        // do not shift the index; for example, tab 2 reads the third such page.
        return pages.get(tab).getView().findViewById(R.id.list_go_allactions);
    }

    static GODelActionDetailsActivity manageDetails(GOActionManageActivity manage, int tab, String title) {
        ListView list = stateList(manage, tab);
        waitFor(() -> rows(list) > 0);
        // Adapter item 1 is the first data row because XListView puts its header at position 0,
        // while tapRow(list, 0) counts data rows only, so both refer to the same action.
        assertEquals(title, ((ActionBean) list.getAdapter().getItem(1)).getTitle());
        tapRow(list, 0);
        GODelActionDetailsActivity details = follow(manage, GODelActionDetailsActivity.class);
        // Waits for the title because the details screen fills it in from the server after it
        // opens.
        waitFor(() -> title.equals(text(details, R.id.tv_action_title)));
        return details;
    }

    /** My association's details screen, reached from the association management list. */
    static GOXieHuiDetailsActivity myAssociation(AppTestBase test) {
        GOActionActivity hub = hub(test);
        menu(hub, R.id.tv_xhmanage);
        GOXHManageActivity mine = follow(hub, GOXHManageActivity.class);
        ListView list = mine.findViewById(R.id.list_xhmanage);
        // The admin account in this data runs exactly one association, so the management list must
        // show one row before it is tapped.
        waitFor(() -> rows(list) == 1);
        tapRow(list, 0);
        GOXieHuiDetailsActivity details = follow(mine, GOXieHuiDetailsActivity.class);
        // The all-people label is set once the details have loaded, so waiting for its text means
        // the screen is ready to be clicked.
        waitFor(() -> "管理全部人员".equals(text(details, R.id.tv_allpeople)));
        return details;
    }

    private GOMembersActivity teamMembers() {
        GOXieHuiDetailsActivity details = myAssociation(this);
        click(details, R.id.tv_allpeople);
        return follow(details, GOMembersActivity.class);
    }

    private static void pickDateTime(Activity screen, int id, int year, int month, int day, int hour) {
        click(screen, id);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument runs from 1 to 12, while DatePickerDialog counts months from 0, so
        // for example month 1 becomes 0, January.
        date.updateDate(year, month - 1, day);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the date opens the time dialog, which becomes the latest dialog; the minute
        // is always set to 0.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void save(GOCreateActionActivity create, String hint) {
        click(create, R.id.tv_save_action);
        assertEquals(hint, toast());
    }

    @Test
    public void myAssociationsApproveAndRejectJoinRequests() {
        // The members grid starts with four items and a badge of two join requests waiting for
        // approval.
        GOMembersActivity members = teamMembers();
        RecyclerView grid = members.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && "2".equals(text(members, R.id.tv_unreadnum)));
        click(members, R.id.rl_addmember_msg);
        Intent checkIntent = waitForStarted(members);
        GOCheckMembersActivity check = open(GOCheckMembersActivity.class, checkIntent).get();
        RecyclerView waiting = check.findViewById(R.id.recyclerview);
        waitFor(() -> waiting.getAdapter().getItemCount() == 2);

        // Pass and refuse are both tried with nothing ticked first, and each only shows a hint
        // asking the admin to choose a user.
        click(check, R.id.tv_pass_member);
        assertEquals("请选择要同意的用户", toast());
        click(check, R.id.tv_refuse_member);
        assertEquals("请选择要拒绝的用户", toast());
        assertEquals("陈静", ((TextView) item(waiting, 0, R.id.tv_username)).getText());
        tap(item(waiting, 0, R.id.srl_check));
        click(check, R.id.tv_pass_member);
        // Ticking the first request and confirming the dialog approves it, which leaves one
        // request in the list.
        confirm();
        waitFor(() -> waiting.getAdapter().getItemCount() == 1);
        assertEquals("审核成功", toast());

        tap(item(waiting, 0, R.id.srl_check));
        click(check, R.id.tv_refuse_member);
        confirm();
        waitFor(() -> waiting.getAdapter().getItemCount() == 0);

        // Reopening with the members screen's own intent reloads the grid: it grows from four to
        // five because only the approved user joined, and the badge is hidden once no requests are
        // left.
        GOMembersActivity again = open(GOMembersActivity.class, members.getIntent()).get();
        RecyclerView after = again.findViewById(R.id.recyclerview);
        waitFor(() -> after.getAdapter().getItemCount() == 5);
        assertEquals("陈静", ((TextView) item(after, 3, R.id.tv_username)).getText());
        assertEquals(View.GONE, again.findViewById(R.id.tv_unreadnum).getVisibility());
    }

    @Test
    public void aRefreshOfMyAssociationsThatTheNetworkDropsSaysSoAndEnds() {
        GOActionActivity hub = hub(this);
        menu(hub, R.id.tv_xhmanage);
        GOXHManageActivity mine = follow(hub, GOXHManageActivity.class);
        XListView list = mine.findViewById(R.id.list_xhmanage);
        waitFor(() -> rows(list) == 1);
        // Marking the association list request as dropped makes the refresh fail as a lost
        // connection, so the failure toast is shown.
        server.dropped.add("team_list");
        pullDown(list);
        waitFor(() -> "连接服务器失败，请稍后重试".equals(toast()));
        // Idling for a second lets the header scroll back, and computeScroll applies the last step
        // of that scroll so the header's visible height can be read as 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.computeScroll(); // the frame after the header's way back
        assertEquals(0, ((XListViewHeader) list.getChildAt(0)).getVisiableHeight());
        // The row loaded before the failed refresh stays in the list.
        assertEquals(1, rows(list));
    }

    @Test
    public void removeAssociationMembersWithSearch() {
        GOMembersActivity members = teamMembers();
        RecyclerView grid = members.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // Item 3 of the members grid opens the screen for removing members.
        tap(item(grid, 3, R.id.riv_head));
        GODelMembersActivity del = follow(members, GODelMembersActivity.class);
        RecyclerView list = del.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        click(del, R.id.tv_delmember);
        assertEquals("请选择需要删除的用户", toast());
        SearchView search = del.findViewById(R.id.keyWord_member);
        // Submitting the query narrows the list to the one matching member; clearing it without
        // submitting brings back all three.
        search.setQuery("王", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("刘洋", ((TextView) item(list, 2, R.id.tv_username)).getText());
        tap(item(list, 2, R.id.relayout_delusers));
        click(del, R.id.tv_delmember);
        confirm();
        // Removing one of three leaves two, and the reopened members grid drops from four items to
        // three.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", toast());
        GOMembersActivity again = open(GOMembersActivity.class, members.getIntent()).get();
        RecyclerView after = again.findViewById(R.id.recyclerview);
        waitFor(() -> after.getAdapter().getItemCount() == 3);
    }

    @Test
    public void removeActionMembers() {
        // The action in the start tab (1) has three members, and its members screen opens from the
        // find-all-members link.
        GODelActionDetailsActivity details = manageDetails(manage(this), 1, "每日万步打卡");
        waitFor(() -> text(details, R.id.tv_actionusertotal).contains("3"));
        click(details, R.id.tv_findallmember);
        GOMembersActivity members = follow(details, GOMembersActivity.class);
        RecyclerView grid = members.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        tap(item(grid, 3, R.id.riv_head));
        GODelMembersActivity del = follow(members, GODelMembersActivity.class);
        RecyclerView list = del.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Members here are ticked with their delete icon, not by tapping the row.
        tap(item(list, 1, R.id.iv_delaction));
        click(del, R.id.tv_delmember);
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Reopening the details with their own intent reloads the member total from the server,
        // which now shows two.
        GODelActionDetailsActivity again = open(GODelActionDetailsActivity.class, details.getIntent()).get();
        waitFor(() -> "参与人员(2人)".equals(text(again, R.id.tv_actionusertotal)));
    }

    @Test
    public void manageActionsByState() {
        GOActionManageActivity manage = manage(this);
        String[] titles = {"奥森公园健步走", "每日万步打卡", "香山红叶徒步"};
        // Each state tab holds one action; titles lists them in tab order.
        for (int tab = 0; tab < 3; tab++) {
            ListView list = stateList(manage, tab);
            waitFor(() -> rows(list) == 1);
            assertEquals(titles[tab], ((ActionBean) list.getAdapter().getItem(1)).getTitle());
        }
    }

    /** The create form, reached from the manage screen, with its association chosen. */
    private GOCreateActionActivity createForm() {
        GOActionManageActivity manage = manage(this);
        click(manage, R.id.btn_createaction);
        GOCreateActionActivity create = follow(manage, GOCreateActionActivity.class);
        // Saving before anything is chosen shows the first check, which asks for the association
        // that starts the action.
        save(create, "请选择发起协会");
        click(create, R.id.tv_xhname);
        // The association list arrives from the server, so the click may show its dialog only
        // later; the wait holds until an alert dialog with a list exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        assertEquals("发起协会:健步走协会", text(create, R.id.tv_xhname));
        return create;
    }

    /** Fills title, dates, the address typed as on the edit screen, and the description. */
    private static void fill(GOCreateActionActivity create, String title) {
        type(create, R.id.et_action_title, title);
        // The deadline is set to two days before the start, and the end time is two hours after
        // it; both come from pickDateTime with minutes at 0.
        pickDateTime(create, R.id.tv_action_starttime, 2031, 1, 10, 19);
        pickDateTime(create, R.id.tv_action_endtime, 2031, 1, 10, 21);
        pickDateTime(create, R.id.tv_action_lasttime, 2031, 1, 8, 18);
        type(create, R.id.et_action_address, "国家体育场");
        type(create, R.id.et_action_xaddress, "北京市朝阳区国家体育场南路1号");
        type(create, R.id.feed_add_et, "绕鸟巢夜跑五公里");
    }

    /** Opens the preview the form starts and sends the action from it; gives the preview. */
    private static GOCreateActionEditorActivity preview(GOCreateActionActivity create) {
        click(create, R.id.tv_save_action);
        // Saving a valid form starts the preview for a result rather than sending at once; the
        // action is created by the preview's send button.
        ShadowActivity.IntentForResult preview = shadowOf(create).getNextStartedActivityForResult();
        GOCreateActionEditorActivity editor = open(GOCreateActionEditorActivity.class, preview.intent).get();
        click(editor, R.id.btn_send_action);
        waitFor(editor::isFinishing);
        assertEquals("创建成功", toast());
        // The preview is finished with no result intent, and the form finishes itself once it gets
        // the preview's result code.
        shadowOf(create).receiveResult(preview.intent, shadowOf(editor).getResultCode(), null);
        assertTrue(create.isFinishing());
        return editor;
    }

    /** The action just created, as the server now lists it on the manage screen. */
    private static ActionBean created() {
        ListView waiting = stateList(open(GOActionManageActivity.class), 0);
        // The waiting tab now holds the seeded action plus the new one, and item 2 (after the
        // header at 0) is read as the new action, which relies on the server listing it second.
        waitFor(() -> rows(waiting) == 2);
        return (ActionBean) waiting.getAdapter().getItem(2);
    }

    @Test
    public void createLocationActionWithARadius() throws Exception {
        GOCreateActionActivity create = createForm();
        // Each save shows one hint in turn: the title first, then an end time not after the start
        // time while no dates are picked yet, and once everything else is filled, the missing
        // sign-in place.
        save(create, "请填写活动名称");
        type(create, R.id.et_action_title, "鸟巢夜跑");
        save(create, "结束时间必须大于开始时间");
        fill(create, "鸟巢夜跑");
        click(create, R.id.iv_actionpic);
        upload(create);
        type(create, R.id.et_max_distance, "300");
        // A distance is typed in, so the form still needs a place on the map to measure it from.
        save(create, "请在地图上选择签到地点");

        click(create, R.id.tv_sign_place);
        pickPlace(create, "国家体育场", "国家体育场", "北京市朝阳区国家体育场南路1号", 39.9929, 116.3965);
        assertEquals("签到地点:国家体育场", text(create, R.id.tv_sign_place));

        GOCreateActionEditorActivity editor = preview(create);
        assertEquals("鸟巢夜跑", text(editor, R.id.tv_title));
        // With no price typed, the preview hides the fee line and the server stores a price of 0.
        assertEquals(View.GONE, editor.findViewById(R.id.tv_pay_number).getVisibility());
        ActionBean created = created();
        assertEquals("鸟巢夜跑", created.getTitle());
        assertEquals("2031年01月08日 18:00", created.getLast_at());
        // Sign mode 1 is what the server records for a location sign-in, and the latitude and
        // longitude come back as the strings the map result carried.
        assertEquals(1, created.getSign_mode());
        assertEquals(300, created.getMax_distance());
        assertEquals("39.9929", created.getLatitude());
        assertEquals("116.3965", created.getLongitude());
        assertEquals(0, Double.parseDouble(created.getPrice()), 0);
        // The icon is the uploaded picture, so its URL lies under the server's files path.
        assertTrue(created.getIcon_url().startsWith(server.url() + "files/"));
    }

    @Test
    public void createQrActionWithAFeeAndAReminder() {
        GOCreateActionActivity create = createForm();
        fill(create, "鸟巢夜跑");
        // Choosing the QR code sign-in hides the distance row, because a QR sign-in needs no
        // radius.
        tap(create.findViewById(R.id.rb_sign_qr));
        assertEquals(View.GONE, create.findViewById(R.id.ll_max_distance).getVisibility());
        type(create, R.id.et_action_price, "20");
        click(create, R.id.tv_action_warm);
        // The third reminder choice (index 2) shows in the form, is sent as inform 2, and comes
        // back from the server as inform 2.
        tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 2);
        assertEquals("活动提醒:活动开始前1天", text(create, R.id.tv_action_warm));

        GOCreateActionEditorActivity editor = preview(create);
        assertEquals("报名费20元", text(editor, R.id.tv_pay_number));
        assertEquals("二维码", text(editor, R.id.tv_sign_in_type));
        assertEquals("活动开始前1天", text(editor, R.id.tv_action_warmtime));
        ActionBean created = created();
        // QR code sign-in is stored as sign mode 2.
        assertEquals(2, created.getSign_mode());
        assertEquals("20", created.getPrice());
        assertEquals(2, created.getInform());
    }

    @Test
    public void editActionWithANewPicture() throws Exception {
        GOActionManageActivity manage = manage(this);
        GODelActionDetailsActivity details = manageDetails(manage, 0, "奥森公园健步走");
        click(details, R.id.tv_edit_action);
        GOEditActionDetailsActivity edit = follow(details, GOEditActionDetailsActivity.class);
        // The edit form opens with the action's stored start time already filled in.
        assertEquals("2030年05月01日 08:00", text(edit, R.id.tv_action_starttime));
        type(edit, R.id.et_action_title, "奥森公园健步走二期");
        click(edit, R.id.tv_action_starttime);
        // Opening the start time picker and confirming it untouched leaves the start time as it
        // was.
        HistoryTest.pick();
        assertEquals("2030年05月01日 08:00", text(edit, R.id.tv_action_starttime));
        click(edit, R.id.iv_actionpic);
        // The picture button shows a dialog of sources, and the tv_pics entry opens the picture
        // picker that upload answers.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pics));
        upload(edit);
        click(edit, R.id.tv_save_action);
        waitFor(edit::isFinishing);
        assertEquals("更新成功", toast());

        ListView waiting = stateList(open(GOActionManageActivity.class), 0);
        waitFor(() -> rows(waiting) == 1 && ((ActionBean) waiting.getAdapter().getItem(1)).getTitle().endsWith("二期"));
        assertTrue(((ActionBean) waiting.getAdapter().getItem(1)).getIcon_url().startsWith(server.url() + "files/"));
        // The start time read back from the server matches what the form showed, so editing other
        // fields left it unchanged.
        assertEquals("2030年05月01日 08:00", ((ActionBean) waiting.getAdapter().getItem(1)).getStart_at());
    }

    @Test
    public void editActionDatesToNextYear() {
        // The year is taken from the current date plus one, so the new dates always lie in the
        // future whenever the test runs.
        String next = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        GODelActionDetailsActivity details = manageDetails(manage(this), 0, "奥森公园健步走");
        click(details, R.id.tv_edit_action);
        GOEditActionDetailsActivity edit = follow(details, GOEditActionDetailsActivity.class);
        click(edit, R.id.tv_action_lasttime);
        // The deadline is picked first, then the start and end on a later day; in the assertions
        // below, the end is read back as 12:00 and the deadline as 18:00 on the first of March.
        HistoryTest.pick(next, "03", "01", "18", "00");
        click(edit, R.id.tv_action_starttime);
        HistoryTest.pick(next, "03", "10", "08", "00");
        click(edit, R.id.tv_action_endtime);
        HistoryTest.pick(next, "03", "10", "12", "00");
        assertEquals(next + "年03月10日 08:00", text(edit, R.id.tv_action_starttime));
        click(edit, R.id.tv_save_action);
        waitFor(edit::isFinishing);
        assertEquals("更新成功", toast());

        ListView waiting = stateList(open(GOActionManageActivity.class), 0);
        waitFor(() -> rows(waiting) == 1);
        ActionBean edited = (ActionBean) waiting.getAdapter().getItem(1);
        assertEquals(next + "年03月10日 12:00", edited.getEnd_at());
        assertEquals(next + "年03月01日 18:00", edited.getLast_at());
    }

    @Test
    public void deleteAction() {
        GOActionManageActivity manage = manage(this);
        GODelActionDetailsActivity details = manageDetails(manage, 2, "香山红叶徒步");
        click(details, R.id.tv_edit_action);
        // The ended action (tab 2) refuses editing with a toast but can still be deleted.
        assertEquals("活动已结束,不能进行编辑", toast());
        click(details, R.id.btn_delaction);
        confirm();
        waitFor(details::isFinishing);
        assertEquals("删除成功", toast());
        ListView ended = stateList(open(GOActionManageActivity.class), 2);
        waitFor(() -> rows(ended) == 0);
    }

    @Test
    public void signInQrCodeOfAnAction() {
        GOActionManageActivity manage = manage(this);
        GODelActionDetailsActivity details = manageDetails(manage, 1, "每日万步打卡");
        assertEquals("二维码", text(details, R.id.tv_sign_in_type));
        click(details, R.id.tv_qr_code);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("每日万步打卡", ((TextView) qr.findViewById(R.id.tv_qraction_title)).getText());
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        // The QR image is drawn once it is ready, and the server then holds a file named qr_2.png.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        assertTrue(server.files.containsKey("qr_2.png"));

        GODelActionDetailsActivity located = manageDetails(manage, 0, "奥森公园健步走");
        // The waiting action uses location sign-in, so its QR code button is invisible.
        assertEquals(View.INVISIBLE, located.findViewById(R.id.tv_qr_code).getVisibility());
    }

    @Test
    public void actionLocationOpensTheMapScreen() {
        GODelActionDetailsActivity details = manageDetails(manage(this), 0, "奥森公园健步走");
        assertEquals("奥林匹克森林公园", text(details, R.id.tv_action_address));
        assertEquals("北京市朝阳区科荟路33号南门", text(details, R.id.tv_action_xaddress));
        // The details show the sign-in radius of the seeded location action.
        assertEquals("地理位置(范围500米)", text(details, R.id.tv_sign_in_type));
        click(details, R.id.tv_action_address);
        pickPlace(details, "奥林匹克森林公园", "奥林匹克森林公园南门", "北京市朝阳区科荟路", 40.0158, 116.3921);
        // After a place is picked on the map, the address field shows the address line of that
        // place, not its name.
        assertEquals("北京市朝阳区科荟路", text(details, R.id.tv_action_address));
    }
}
