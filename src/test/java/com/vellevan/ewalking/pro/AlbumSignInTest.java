/*
 * Robolectric tests that drive the app's screens through their views and check what they show: an
 * action's album (listing, upload from the gallery or camera, deletion, failed uploads, a
 * participant's read-only view), an association's album, one photo's likes, comments, comment
 * paging and sharing, and signing in to an action by location. The private helpers chain into each
 * other: actionAlbum reaches the album from the action's management details, actionAlbumWithAPhoto
 * adds one upload to it, and onePhoto opens that uploaded photo. signInScreen is a separate path
 * from the main screen's action list to the sign-in screen. The static Is_Show_Society flag is
 * shared state: some tests switch it on and hideSociety switches it off after every test. Tests
 * that add album_photo_create to the inherited server's dropped collection then expect the
 * loading-failure toast.
 */
package com.vellevan.ewalking.pro;

import static com.vellevan.ewalking.pro.ActionManageTest.manage;
import static com.vellevan.ewalking.pro.ActionManageTest.manageDetails;
import static com.vellevan.ewalking.pro.ActionManageTest.myAssociation;
import static com.vellevan.ewalking.pro.ActionManageTest.pickPicture;
import static com.vellevan.ewalking.pro.ActionManageTest.text;
import static com.vellevan.ewalking.pro.ActionsTest.clickTab;
import static com.vellevan.ewalking.pro.ActionsTest.confirm;
import static com.vellevan.ewalking.pro.ActionsTest.follow;
import static com.vellevan.ewalking.pro.ActionsTest.item;
import static com.vellevan.ewalking.pro.ActionsTest.loadMore;
import static com.vellevan.ewalking.pro.ActionsTest.pullDown;
import static com.vellevan.ewalking.pro.ActionsTest.row;
import static com.vellevan.ewalking.pro.ActionsTest.rows;
import static com.vellevan.ewalking.pro.ActionsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.activity.GOActionDetailsActivity;
import com.vellevan.ewalking.pro.activity.GOActionPicsActivity;
import com.vellevan.ewalking.pro.activity.GOActionSignInLocationActivity;
import com.vellevan.ewalking.pro.activity.GOActionSignInMeHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOActiveOnePicActivity;
import com.vellevan.ewalking.pro.activity.GOActiveOnePicShareActivity;
import com.vellevan.ewalking.pro.activity.GODelActionDetailsActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOXieHuiDetailsActivity;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.XListView;
import com.vellevan.ewalking.pro.widget.XListViewHeader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;

/** The albums of actions and associations, one photo, and signing in to an action. */
public class AlbumSignInTest extends AppTestBase {

    /**
     * Runs after every test, since signInScreen and participantsSeeTheActionAlbumWithoutManaging
     * set the static flag to true and a later test in the same run could otherwise start with it
     * on.
     */
    @After
    public void hideSociety() {
        GOConstants.LogicControl.Is_Show_Society = false;
    }

    /** Uploads a picture through the album's upload button and waits until the album shows it. */
    private void upload(GOActionPicsActivity album, int photos) throws Exception {
        // photos is the number of photos the album holds once this upload is done, and the grid
        // always has one item more than that. For example, on an empty album upload(album, 1)
        // waits for 2 grid items, and a following upload(album, 2) waits for 3.
        click(album, R.id.btn_uploadpic);
        // tv_pics is the chooser dialog's gallery entry; the camera test taps tv_camera in the
        // same dialog instead.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pics));
        pickPicture(album);
        RecyclerView grid = album.findViewById(R.id.rv_activepics);
        waitFor(() -> grid.getAdapter().getItemCount() == photos + 1);
        assertEquals("上传成功", toast());
    }

    /** The album of my action 奥森公园健步走, opened from its management screen. */
    private GOActionPicsActivity actionAlbum() {
        // Management details are reached through the helpers of ActionManageTest, at row 0 of the
        // managed list, for the action with this title.
        GODelActionDetailsActivity details = manageDetails(manage(this), 0, "奥森公园健步走");
        click(details, R.id.tv_lookpics);
        GOActionPicsActivity album = follow(details, GOActionPicsActivity.class);
        // The upload button is visible here because the album was opened by the action's manager;
        // the participant test expects it to be GONE.
        assertEquals(View.VISIBLE, album.findViewById(R.id.btn_uploadpic).getVisibility());
        return album;
    }

    /** The album of my action 奥森公园健步走 with one photo in it. */
    private GOActionPicsActivity actionAlbumWithAPhoto() throws Exception {
        GOActionPicsActivity album = actionAlbum();
        upload(album, 1);
        return album;
    }

    /** Opens the album's gallery picker, which answers with the given picture file. */
    private static void pickFile(GOActionPicsActivity album, String path) {
        // Unlike upload, this skips pickPicture and answers the picker itself with a single path.
        // The tests that call it expect the upload to fail, offline or at the server, so no grid
        // change is awaited here.
        click(album, R.id.btn_uploadpic);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pics));
        ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
        // The result carries the path in a one-element list under PhotoPicker.KEY_SELECTED_PHOTOS,
        // which is where the album reads the chosen pictures from.
        shadowOf(album).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(List.of(path))));
    }

    /**
     * Opens the single photo of a fresh action album. Grid position 1 is the uploaded photo,
     * because the grid holds one extra item in front of the photos. The method returns only once
     * the comment count reads zero and the large image has a bitmap.
     */
    private GOActiveOnePicActivity onePhoto() throws Exception {
        GOActionPicsActivity album = actionAlbumWithAPhoto();
        tap(item(album.findViewById(R.id.rv_activepics), 1, R.id.rl_itempic));
        GOActiveOnePicActivity photo = follow(album, GOActiveOnePicActivity.class);
        waitFor(() -> "评论(0)".equals(((TextView) photo.findViewById(R.id.tv_comment_total)).getText().toString()));
        ImageView big = photo.findViewById(R.id.iv_one_pic);
        waitFor(() -> big.getDrawable() instanceof BitmapDrawable); // the photo's details have come, not only its comments
        return photo;
    }

    /**
     * Logs in, switches the society flag on and opens the main screen's action tab. Once the list
     * shows six rows it taps row 4, whose details offer the sign-in button. It returns the sign-in
     * screen only after that screen shows the action's title, so callers can read its other fields
     * at once.
     */
    private GOActionSignInLocationActivity signInScreen() {
        logIn();
        GOConstants.LogicControl.Is_Show_Society = true;
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_action_tv);
        XListView all = main.findViewById(R.id.list_go_allactions);
        waitFor(() -> rows(all) == 6);
        tapRow(all, 4);
        GOActionDetailsActivity details = follow(main, GOActionDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.action_detail_sign_btn).getVisibility() == View.VISIBLE);
        click(details, R.id.action_detail_sign_btn);
        GOActionSignInLocationActivity signIn = follow(details, GOActionSignInLocationActivity.class);
        waitFor(() -> "天安门广场晨走".equals(text(signIn, R.id.tv_action_title)));
        return signIn;
    }

    /**
     * With the photo from actionAlbumWithAPhoto plus this second upload, the title reads two
     * photos while the grid holds three items.
     */
    @Test
    public void actionAlbumListUploadAndDelete() throws Exception {
        GOActionPicsActivity album = actionAlbumWithAPhoto();
        upload(album, 2);
        assertEquals("活动照片(2张)", ((TextView) album.findViewById(R.id.tv_photo_total)).getText());
        RecyclerView grid = album.findViewById(R.id.rv_activepics);

        // The first tap on tv_editpic enters edit mode: its label turns to 删除 and the upload
        // button is hidden so that only deletion is possible. The second tap deletes the checked
        // items after confirm().
        click(album, R.id.tv_editpic);
        assertEquals("删除", text(album, R.id.tv_editpic));
        assertEquals(View.GONE, album.findViewById(R.id.btn_uploadpic).getVisibility());
        tap(item(grid, 1, R.id.rl_itempic));
        assertEquals(View.VISIBLE, item(grid, 1, R.id.iv_checked).getVisibility());
        click(album, R.id.tv_editpic);
        confirm();
        // After deleting one of the two photos the grid falls back to 2 items: one photo plus the
        // extra item.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", toast());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsAddedToTheAlbum() throws Exception {
        // The camera path needs mounted external storage, so the test marks it mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a phone's storage stays where it was when the app named its folders
        ShadowEnvironment.setExternalStorageDirectory(new File(GOConstants.Directorys.TT_TEMP).getParentFile().getParentFile().toPath());
        GOActionPicsActivity album = actionAlbum();
        // as on a phone for an app that targets Android 7 or later
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        click(album, R.id.btn_uploadpic);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its photo where it was asked to
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a small 40 by 30 PNG through the content resolver to the Uri from EXTRA_OUTPUT,
        // so the album finds a real image where it asked the camera to put one.
        try (OutputStream out = album.getContentResolver().openOutputStream(photo)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // The result data is null, as it is from a camera that was given EXTRA_OUTPUT; the album
        // has to use the Uri it chose itself.
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
        RecyclerView grid = album.findViewById(R.id.rv_activepics);
        // Two grid items means the one captured photo plus the extra item.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("上传成功", toast());
    }

    @Test
    public void aPictureChosenOfflineAsksForTheNetworkAndEndsTheWait() throws Exception {
        GOActionPicsActivity album = actionAlbum();
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network info makes the device look offline before the picture is chosen.
        shadowOf(net).setActiveNetworkInfo(null);
        pickFile(album, "/sdcard/DCIM/walk.png");
        assertEquals("请检查网络", toast());
        // The wait dialog must not be left showing once the network check has failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUploadTheNetworkDropsEndsTheWait() throws Exception {
        GOActionPicsActivity album = actionAlbum();
        // The album's upload call, album_photo_create, is added to the server's dropped set so
        // that it fails in transit.
        server.dropped.add("album_photo_create");
        pickFile(album, "/sdcard/DCIM/walk.png");
        // Right after the pick, the wait dialog is up while the upload is in flight. The test then
        // requires that the failure closes it and shows the loading-failure message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(album.getString(R.string.loading_server_failure), toast());
    }

    @Test
    public void participantsSeeTheActionAlbumWithoutManaging() throws Exception {
        // The photo is uploaded as the manager first, so the participant view below has something
        // to list.
        actionAlbumWithAPhoto();
        GOConstants.LogicControl.Is_Show_Society = true;
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_action_tv);
        XListView all = main.findViewById(R.id.list_go_allactions);
        // Row 0 of the full action list leads to the album that holds the photo uploaded above,
        // which the grid count of 2 (one photo plus the extra item) confirms.
        waitFor(() -> rows(all) == 6);
        tapRow(all, 0);
        GOActionDetailsActivity details = follow(main, GOActionDetailsActivity.class);
        click(details, R.id.action_detail_album_tv);
        GOActionPicsActivity album = follow(details, GOActionPicsActivity.class);
        RecyclerView grid = album.findViewById(R.id.rv_activepics);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // From the details screen neither uploading nor editing is offered, only viewing.
        assertEquals(View.GONE, album.findViewById(R.id.btn_uploadpic).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.tv_editpic).getVisibility());
    }

    @Test
    public void associationAlbumUpload() throws Exception {
        GOXieHuiDetailsActivity details = myAssociation(this);
        // The details screen's picture strip must be visible before its album entry is tapped.
        waitFor(() -> details.findViewById(R.id.recycler_pic).getVisibility() == View.VISIBLE);
        click(details, R.id.relayout_xiehuipics);
        GOActionPicsActivity album = follow(details, GOActionPicsActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_team_album), text(album, R.id.department_name_tv));
        // Two successful uploads are followed by a third that the server drops.
        upload(album, 1);
        upload(album, 2);
        server.dropped.add("album_photo_create");
        pickFile(album, "/sdcard/DCIM/walk.png");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(album.getString(R.string.loading_server_failure), toast());

        // A fresh details screen, opened with the same intent, reloads the pictures from the
        // server. Only the two successful uploads may appear there, not the dropped one.
        GOXieHuiDetailsActivity again = open(GOXieHuiDetailsActivity.class, details.getIntent()).get();
        RecyclerView pictures = again.findViewById(R.id.recycler_pic);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
    }

    @Test
    public void onePhotoLikeAndComment() throws Exception {
        GOActiveOnePicActivity photo = onePhoto();
        // Liking toggles: the first tap likes and the second takes the like back, and each waits
        // for the label to change before checking its toast.
        click(photo, R.id.active_pics_zan_layout);
        waitFor(() -> "已赞".equals(text(photo, R.id.active_pics_zantext_tv)));
        assertEquals("点赞成功", toast());
        click(photo, R.id.active_pics_zan_layout);
        waitFor(() -> "点赞".equals(text(photo, R.id.active_pics_zantext_tv)));
        assertEquals("已取消点赞", toast());

        click(photo, R.id.active_pics_comment_layout);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.active_pics_comment_add_layout).getVisibility());
        // Sending with an empty box is refused with a toast before any request is made.
        click(photo, R.id.active_pics_add_comment_iv);
        assertEquals("评论内容不能为空", toast());
        type(photo, R.id.active_pics_comment_et, "风景真好");
        click(photo, R.id.active_pics_add_comment_iv);
        ListView comments = photo.findViewById(R.id.list_active_pics);
        waitFor(() -> "评论(1)".equals(((TextView) photo.findViewById(R.id.tv_comment_total)).getText().toString()));
        assertEquals("评论成功", toast());
        // The list's adapter count is 4 with a single comment, so it includes items around the
        // comment rows; the new comment sits at position 2.
        assertEquals(4, comments.getAdapter().getCount());
        View row = row(comments, 2);
        assertEquals("风景真好", ((TextView) row.findViewById(R.id.sns_department_tv)).getText());
        assertEquals("张伟", ((TextView) row.findViewById(R.id.sns_name_tv)).getText());
    }

    @Test
    public void commentsLoadPageByPageAndAPullShowsTheFirstPageOnce() throws Exception {
        GOActiveOnePicActivity photo = onePhoto();
        String id = photo.getIntent().getStringExtra(GOActiveOnePicActivity.PHOTOID);
        for (int i = 1; i <= 12; i++) { // as from the user's other phone
            // Twelve comments are posted straight through the REST client with the user's vcode,
            // and each answer must have code 1.
            assertEquals(1, RestClient.api().doAlbumComment(GOConstants.vcode, id, "第" + i + "条", "").execute().body().getCode());
        }
        XListView comments = photo.findViewById(R.id.list_active_pics);
        pullDown(comments);
        // The first page after a pull holds 10 comments of the 12.
        waitFor(() -> rows(comments) == 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        comments.computeScroll(); // the frame after the header's way back
        // A visible header height of 0 means the pull-down header has fully gone back after the
        // refresh.
        assertEquals(0, ((XListViewHeader) comments.getChildAt(0)).getVisiableHeight());
        // loadMore fetches the next page, bringing the rows to all 12.
        assertTrue(loadMore(comments));
        waitFor(() -> rows(comments) == 12);
        pullDown(comments);
        // A second pull brings the rows back to 10, so the refresh replaces the list with the
        // first page instead of adding it to the 12 already shown.
        waitFor(() -> rows(comments) == 10);
    }

    @Test
    public void sharePhotoWithACaption() throws Exception {
        GOActiveOnePicActivity photo = onePhoto();
        click(photo, R.id.active_pics_share_layout);
        GOActiveOnePicShareActivity share = follow(photo, GOActiveOnePicShareActivity.class);
        // The share screen is titled with the photo's action, and the caption typed in the edit
        // box is mirrored into tv_xiangfa as the user types.
        assertEquals("奥森公园健步走", text(share, R.id.tv_share_title));
        type(share, R.id.et_input_sharecontent, "周末一起走");
        assertEquals("周末一起走", text(share, R.id.tv_xiangfa));
        ImageView picture = share.findViewById(R.id.iv_pic_share);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        // Lets the share screen's pending work finish before the share button is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        click(share, R.id.iv_sharepic);
        // The share button opens a popup window; tv_wx is the entry tapped in it.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wx));
        // The picture and caption go to WeChat after 600 ms; WeChat itself is not on this device
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The popup must be closed once the delayed share has run.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void signInScreenShowsStateAndWaitsForALocation() {
        GOActionSignInLocationActivity signIn = signInScreen();
        assertEquals("天安门广场", text(signIn, R.id.tv_sign_address));
        assertEquals("您还未参与活动签到", text(signIn, R.id.tv_sign_state_tip));

        // Not signed in yet, so the screen asks for the location permission; here it is refused
        androidx.fragment.app.Fragment ask = signIn.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许定位授权并打开GPS", toast());

        // Tapping the location button with no fix yet shows the GPS hint and leaves a wait dialog
        // up until a location arrives.
        click(signIn, R.id.ll_btn_location);
        assertEquals("请打开GPS,等待定位成功", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A fix from the phone's GPS. */
    private static Location fix(double latitude, double longitude) {
        // Stamps the fix with the current wall clock and elapsed-realtime clock; without these it
        // would carry zero times.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void signInByThePhonesLocationOnlyInsideTheRadius() {
        // The user has allowed location and the phone's GPS is on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GOActionSignInLocationActivity signIn = signInScreen();

        // 天安门广场晨走 signs in within 500 m of 39.9087, 116.3975: 1 km north is too far
        shadowOf(gps).simulateLocation(fix(39.9177, 116.3975));
        click(signIn, R.id.ll_btn_location);
        assertEquals("距离较远，请靠近中心位置", toast());
        assertEquals("您还未参与活动签到", text(signIn, R.id.tv_sign_state_tip));

        // the user walks to the square; the client takes a fix a second
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 0.0003 degrees north and 0.0001 east is about 33 m and 9 m, some 34 m from the centre,
        // well inside the radius.
        shadowOf(gps).simulateLocation(fix(39.9090, 116.3976));
        click(signIn, R.id.ll_btn_location);
        waitFor(() -> "您已签到".equals(text(signIn, R.id.tv_sign_state_tip)));
        assertEquals("签到成功", toast());
    }

    @Test
    public void signInListsAndMyHistory() {
        GOActionSignInLocationActivity signIn = signInScreen();
        // Tab 1 lists who has signed in: the day label counts 1 of 3 signed and the month label 2
        // of 3 not signed.
        clickTab(signIn.findViewById(R.id.act_main_tl), 1);
        waitFor(() -> "(1/3)已签到".equals(text(signIn, R.id.history_day_tv)));
        assertEquals("(2/3)未签到", text(signIn, R.id.history_month_tv));
        ListView signed = signIn.findViewById(R.id.xlist_action_has_sign_list);
        assertEquals(1, signed.getAdapter().getCount());
        assertEquals("李娜", ((TextView) row(signed, 0).findViewById(R.id.tv_sign_user_name)).getText());

        // Tapping the month label switches to the grid of members not yet signed in, which holds
        // the 2 counted there.
        click(signIn, R.id.history_month_tv);
        GridView notSigned = signIn.findViewById(R.id.grid_no_sing_view);
        assertEquals(2, notSigned.getAdapter().getCount());
        assertEquals("赵敏", ((TextView) notSigned.getChildAt(1).findViewById(R.id.name_tv)).getText());

        // The title bar's right button opens the user's own sign-in history, which shows one
        // sign-in and its action and address.
        click(signIn, R.id.base_title_right_layout);
        GOActionSignInMeHistoryActivity history = follow(signIn, GOActionSignInMeHistoryActivity.class);
        waitFor(() -> "1".equals(text(history, R.id.tv_sign_number)));
        assertEquals("示例公司", text(history, R.id.tv_sign_company));
        ListView list = history.findViewById(R.id.xlist_my_sign_history);
        View row = row(list, 0);
        assertEquals("香山红叶徒步", ((TextView) row.findViewById(R.id.tv_sign_action_address)).getText());
        assertEquals("北京市海淀区香山公园东门", ((TextView) row.findViewById(R.id.tv_sign_address)).getText());
    }
}
