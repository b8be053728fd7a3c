/*
 * Robolectric tests of the picture-to-text and picture-edit flows, with StubServer running for the
 * whole class. Helpers create PNG pictures, drive a button through the picker from the main
 * screen, start DistinguishActivity directly on a file, and wait for a tip's text. The tests check
 * the recognised text, copying, saving into the list, the failure tips, and the edit intent.
 */
package com.syderex.alll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.alll.activity.DistinguishActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.StubServer;

/**
 * Picture to text through the OCR stand-in, picture edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistinguishActivityTest {

    /**
     * As a class rule, the server starts once before the first test and stops after the last.
     */
    @ClassRule
    public static final ExternalResource server = StubServer.rule();

    /**
     * A PNG picture, white, with text in black unless text is empty.
     */
    private static File picture(String text) throws Exception {
        // At 640 by 160, with text size 64 and the baseline at y 105, one line of text fits inside
        // the picture. An empty string draws nothing, leaving the picture all white.
        Bitmap bitmap = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText(text, 40, 105, paint);
        // Each call creates a new temp file, so no two tests share a picture.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * From the app's start: the 图片处理 tab, a button, the video ad, then the picker's result.
     */
    private static Intent pickAfter(MainActivity activity, int button, Intent picked) {
        activity.findViewById(button).performClick();
        Screens.idle();
        ShadowActivity shadow = shadowOf(activity);
        // The click must have started an activity for result; otherwise the entry is null and this
        // line throws.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // With picked set to null, the picker answers RESULT_CANCELED with no data.
        shadow.receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        Screens.idle();
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // Null when the result started nothing, as happens after a cancel.
        return next == null ? null : next.intent;
    }

    /**
     * Whether this process still holds the file open (Linux's /proc).
     */
    private static boolean isOpen(File file) throws Exception {
        // The real path has links resolved, so it can equal the targets of the descriptor links.
        Path path = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    private static DistinguishActivity distinguish(File picture) {
        Intent intent = new Intent().putExtra("PicturePath", picture.getPath());
        // Starts the screen directly on a file, skipping the main screen and the picker.
        return Robolectric.buildActivity(DistinguishActivity.class, intent).setup().get();
    }

    private static void waitForTip(String text) {
        Screens.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
        });
    }

    @Test
    public void pictureToTextCopiesAndSavesIntoTheList() throws Exception {
        Tab2FragmentTest.allFilesAccess(true);
        // An older text file is placed in the download folder first, so the saved file must appear
        // above it in the list.
        Files.write(new File(App.getContext().getDownloadPath(), "old.txt").toPath(), "old".getBytes());
        MainActivity main = Screens.openTab(1);
        RecyclerView list = Tab2FragmentTest.loadedList(main);

        Intent intent = pickAfter(main, R.id.qib_to_text, new Intent().setData(Uri.fromFile(picture("HELLO 2026"))));
        // This is the intent PickerResultCallback launched, carrying PicturePath.
        DistinguishActivity activity = Robolectric.buildActivity(DistinguishActivity.class, intent).setup().get();
        EditText text = activity.findViewById(R.id.et_distinguish);
        Screens.waitFor(() -> text.length() > 0);
        assertEquals("HELLO 2026", text.getText().toString());
        // The copied picture must not stay open after it has been read.
        assertFalse(isOpen(new File(intent.getStringExtra("PicturePath"))));

        activity.findViewById(R.id.qib_distinguish_copy).performClick();
        ClipboardManager clipboard = App.getContext().getSystemService(ClipboardManager.class);
        assertEquals("HELLO 2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The top bar's right image starts the save. The result intent set by the save task is
        // then returned to the main screen as the answer to the same launch.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        Screens.waitFor(() -> shadowOf(activity).getResultIntent() != null);
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Screens.idle();
        // The first text of the first row is the new file name, which is then read back from the
        // download folder.
        String saved = Screens.texts(list.getChildAt(0)).get(0);
        assertTrue(saved.endsWith(".txt"));
        assertEquals("HELLO 2026", new String(Files.readAllBytes(new File(App.getContext().getDownloadPath(), saved).toPath())));
    }

    @Test
    public void blankPictureFindsNoText() throws Exception {
        distinguish(picture(""));
        // A picture with no text must end in this tip.
        waitForTip("未识别到内容");
    }

    @Test
    public void serviceErrorShowsItsMessage() throws Exception {
        // The file holds bytes that are not a picture. The test expects the service's error_msg to
        // reach the tip unchanged.
        File notPicture = File.createTempFile("note", ".png");
        Files.write(notPicture.toPath(), "not a picture".getBytes());
        distinguish(notPicture);
        waitForTip("image format error");
    }

    @Test
    public void emptyTextIsNotCopied() throws Exception {
        DistinguishActivity activity = distinguish(picture(""));
        activity.findViewById(R.id.qib_distinguish_copy).performClick();
        // When nothing was recognised, pressing copy must show this tip.
        waitForTip("无内容可复制");
    }

    @Test
    public void pictureEditOpensTheSystemEditor() throws Exception {
        Tab2FragmentTest.allFilesAccess(true);
        MainActivity main = Screens.openTab(1);
        Uri picked = Uri.fromFile(picture("edit"));
        Intent edit = pickAfter(main, R.id.qib_pic_edit, new Intent().setData(picked));
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The editor gets the picker's uri, not the cached copy.
        assertEquals(picked, edit.getData());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // The mask checks that both grants are set while allowing any other flags.
        assertEquals(grants, edit.getFlags() & grants);

        // A cancelled pick launches nothing.
        assertNull(pickAfter(main, R.id.qib_pic_edit, null));
    }
}
