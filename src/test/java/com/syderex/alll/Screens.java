/*
 * Helpers that read and drive Robolectric views. texts and withText walk a view tree depth-first,
 * parent before children. tap sends a synthetic down-up pair and then drains the main looper.
 * waitFor alternates draining the looper with short sleeps, so results that other threads post
 * back to the main thread get run before the condition is checked again.
 */
package com.syderex.alll;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: what a screen shows, a finger's tap, and waiting for worker threads.
 */
public final class Screens {

    /**
     * The texts of the views below root that are on screen, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // A hidden view cuts off its whole subtree, and so does one whose left edge is at or past
        // the window's right edge. In a window 480 wide, a view at x 480 is dropped and one at x
        // 479 is kept. Views lying off to the left are not cut by this check.
        if (root.getVisibility() != View.VISIBLE || at[0] >= root.getRootView().getWidth()) return texts;
        CharSequence text = textOf(root);
        // Null and empty texts add nothing to the list.
        if (text != null && text.length() > 0) texts.add(text.toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Child results follow the parent's own text in child index order, giving a
                // pre-order list.
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The shown view below root whose text is text, or null.
     */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // String.valueOf turns a null text into the word null, so a view without text matches only
        // that word. The first match in pre-order wins, and unlike texts, this walk ignores where
        // the view lies.
        if (text.equals(String.valueOf(textOf(root)))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A text view's text, or a top bar title's.
     */
    private static CharSequence textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText();
        if (view instanceof QMUIQQFaceView) return ((QMUIQQFaceView) view).getText();
        // Any other kind of view counts as having no text.
        return null;
    }

    /**
     * A finger down and up in the middle of the view.
     */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // These are the view's centre in its own coordinates, which dispatchTouchEvent expects. A
        // view not yet measured has size 0 and is touched at 0,0.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well under the platform's long-press timeout, so the pair
        // reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Draining the looper runs click handling that the view posts rather than runs at once.
        idle();
    }

    /**
     * Starts the app and taps the tab at index.
     */
    public static MainActivity openTab(int index) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        // The segment's first child is taken as the row holding one view per tab, so index selects
        // the tab; for example, openTab(2) taps the third one.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until condition holds; fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because work on other threads advances in real time,
        // not on the looper's clock.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Sleeping between drains gives other threads time to finish and post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
