/*
 * Tests the picture and file tab against files it creates itself. Before each test it copies a PNG
 * from the app's resources into the cache folder and writes a two-line note into the download
 * folder, each with a fixed modified time. It also lists only the PNG in MediaStoreProvider and
 * sets all-files access to not granted. Each test then grants access or not, registers the
 * provider or not, and opens tab 1. loadedList waits for rows, because the list fills only after
 * the tab's load finishes.
 */
package com.syderex.alll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.alll.activity.BaikeActivity;
import com.syderex.alll.activity.PicActivity;
import com.syderex.alll.entity.Tab2Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The picture and file list, opening an item, its long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class Tab2FragmentTest {

    /**
     * Stands in for the system's media store: the pictures in {@link #pictures}.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so it can be set before Robolectric creates the provider; files resets it before
         * every test. An empty array yields a cursor with no rows.
         */
        static String[] pictures = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every row holds just one value, the path, so this works only for a one-column
            // projection; MatrixCursor.addRow throws when the row length differs from the column
            // count.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : pictures) cursor.addRow(new Object[]{path});
            return cursor;
        }

        // nothing else is asked of the media store
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private File picture;
    private File note;

    @Before
    public void files() throws Exception {
        allFilesAccess(false);
        picture = new File(App.getContext().getCacheDir(), "cat.png");
        // The source path is relative to the folder the tests run in. Files.copy throws if cat.png
        // already exists, since no replace option is given.
        Files.copy(Paths.get("src/main/res/mipmap/tab1_sel.png"), picture.toPath());
        // Only the order of these two times matters: 1_600_000_000_000 ms is earlier than
        // 1_700_000_000_000 ms, so with newest first the note comes before the picture.
        picture.setLastModified(1_600_000_000_000L);
        note = new File(App.getContext().getDownloadPath(), "note.txt");
        // The note ends without a newline; the text later opened from it is expected with a
        // newline after each line.
        Files.write(note.toPath(), "第一行\nsecond".getBytes("UTF-8"));
        note.setLastModified(1_700_000_000_000L);
        // Only the picture goes through the media store. The note is listed without it, as the
        // long-press test shows with no provider registered.
        MediaStoreProvider.pictures = new String[]{picture.getPath()};
    }

    /**
     * What the all-files access settings page would set.
     */
    static void allFilesAccess(boolean granted) {
        // files calls this with false, so every test starts without all-files access and must
        // grant it itself.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(App.getContext().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), App.getContext().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    static RecyclerView loadedList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_tab2);
        // A list that never becomes visible with at least one row makes waitFor fail after 20 s.
        Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    private static String date(File file) {
        // The expected dates use this pattern in the JVM's default time zone, so the rows must
        // show the same format.
        return new SimpleDateFormat("MM.dd.yyyy", Locale.CHINA).format(new Date(file.lastModified()));
    }

    @Test
    public void grantedListsPicturesAndFilesNewestFirst() {
        allFilesAccess(true);
        // media is the media store's authority, so the app's media queries reach this provider
        // instead of the system's.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        RecyclerView list = loadedList(Screens.openTab(1));
        // texts reads each row's name and then its date in view order, so this pins both the row
        // contents and newest-first ordering.
        assertEquals(Arrays.asList("note.txt", date(note), "cat.png", date(picture)), Screens.texts(list));
    }

    @Test
    public void nothingFoundShowsEmptyText() {
        allFilesAccess(true);
        // With the note gone and no provider registered, nothing is found even though access is
        // granted.
        note.delete();
        MainActivity activity = Screens.openTab(1);
        View empty = activity.findViewById(R.id.empty_view);
        Screens.waitFor(() -> Screens.texts(empty).contains("暂无图片和文件"));
    }

    @Test
    public void permissionIsAskedThenGrantedFromSettings() {
        // Access stays ignored here, as set by files, so the tab first shows its empty view with a
        // button.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity activity = Screens.openTab(1);
        View empty = activity.findViewById(R.id.empty_view);
        Screens.withText(empty, "授权").performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        // Returning from settings with access still missing must leave the empty view offering
        // 去授权, which the next lookup relies on.
        shadow.receiveResult(ask, Activity.RESULT_CANCELED, null);
        Screens.idle();
        Screens.withText(empty, "去授权").performClick();
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        // Access is granted while the settings page is open, as a user would grant it there, so
        // the result that follows finds it granted.
        allFilesAccess(true);
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Two rows: the picture from the provider and the note.
        assertEquals(2, loadedList(activity).getChildCount());
    }

    @Test
    public void tapOpensPictureOrText() {
        allFilesAccess(true);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity activity = Screens.openTab(1);
        RecyclerView list = loadedList(activity);

        // Row 1 is the picture, because the newer note takes row 0.
        list.getChildAt(1).performClick();
        Screens.idle();
        Intent pic = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        // Tab2Model travels as the Parcelable Data extra, and its path must be the picture file's
        // path.
        Tab2Model model = pic.getParcelableExtra("Data");
        assertEquals(picture.getPath(), model.path);
        PicActivity picActivity = Robolectric.buildActivity(PicActivity.class, pic).setup().get();
        // The file name must appear somewhere in PicActivity's window, title included.
        assertTrue(Screens.texts(picActivity.getWindow().getDecorView()).contains("cat.png"));

        list.getChildAt(0).performClick();
        Screens.idle();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaikeActivity.class.getName(), text.getComponent().getClassName());
        // Every line ends with a newline, even the last one that had none on disk.
        assertEquals("第一行\nsecond\n", text.getStringExtra("Content"));

        // Started with no Data extra, PicActivity must finish during setup.
        assertTrue(Robolectric.buildActivity(PicActivity.class).setup().get().isFinishing());
    }

    private static ListView longPress(View item) {
        item.performLongClick();
        Screens.idle();
        // The menu is a PopupWindow, and Robolectric records the latest one shown through the app
        // context.
        PopupWindow popup = shadowOf(App.getContext()).getLatestPopupWindow();
        assertNotNull(popup);
        // The menu's list is found as the parent of the 删除 row, so its rows can be clicked by
        // position.
        return (ListView) Screens.withText(popup.getContentView(), "删除").getParent();
    }

    @Test
    public void longPressSharesOrDeletes() {
        allFilesAccess(true);
        MainActivity activity = Screens.openTab(1);
        RecyclerView list = loadedList(activity);

        ListView menu = longPress(list.getChildAt(0));
        // Position 0 shares: it must start a chooser whose wrapped intent carries a content uri
        // from the app's file provider authority.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.kanrushiwu.all.fileprovider", stream.getAuthority());

        // A fresh menu is opened for the delete click instead of reusing the earlier one.
        menu = longPress(list.getChildAt(0));
        // Position 1 deletes. With no provider registered, the note is the only row, so afterwards
        // the file is gone and the adapter is empty.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Screens.idle();
        assertFalse(note.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
