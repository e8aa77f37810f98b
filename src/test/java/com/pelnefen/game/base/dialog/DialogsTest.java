/*
 * Robolectric tests of two dialogs. ErrorDialog's buttons dismiss it until listeners are set for
 * them. DownloadProgressDialog shows progress on its own views and forwards every download event
 * to the IDownloadListener it wraps.
 */
package com.pelnefen.game.base.dialog;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.vallavan.lib.leto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void errorDialogShowsMessageAndButtonsDismissUnlessReplaced() {
        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setMessage("下载失败");
        dialog.setButton2Text("重试");
        dialog.show();
        assertEquals("下载失败", ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
        assertEquals("重试", ((TextView) dialog.findViewById(R.id.btn2)).getText().toString());
        // With no listener set, the first button dismisses the dialog; after a second show, the
        // second button does too.
        dialog.findViewById(R.id.btn1).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn2).performClick();
        assertFalse(dialog.isShowing());

        List<String> clicks = new ArrayList<>();
        // Set listeners replace dismissal: both clicks are recorded in order and the dialog is
        // still showing afterwards.
        dialog.setButton1Listener(v -> clicks.add("1"));
        dialog.setButton2Listener(v -> clicks.add("2"));
        dialog.show();
        dialog.findViewById(R.id.btn1).performClick();
        dialog.findViewById(R.id.btn2).performClick();
        assertEquals("[1, 2]", clicks.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void downloadProgressDialogShowsProgressAndForwardsEveryEvent() {
        List<String> events = new ArrayList<>();
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity, new IDownloadListener() {
            public void onProgressUpdate(int percent, long currentLength) {
                events.add(percent + "/" + currentLength);
            }

            public void onComplete(String filepath) {
                events.add(filepath);
            }

            public void onError(JumpError error, String extend) {
                events.add(error + " " + extend);
            }
        });
        dialog.show();
        dialog.onProgressUpdate(40, 400);
        // Runs pending main looper tasks so any view update the dialog posted is applied before
        // the views are read.
        ShadowLooper.idleMainLooper();
        assertEquals(40, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.percent)).getText().toString());
        dialog.onProgressUpdate(100, 1000);
        ShadowLooper.idleMainLooper();
        // A reported 100 shows as 99% in the label, while the wrapped listener still receives
        // 100/1000.
        assertEquals("99%", ((TextView) dialog.findViewById(R.id.percent)).getText().toString());
        // Completion and error are forwarded unchanged, and neither closes the dialog, as the
        // final isShowing check confirms.
        dialog.onComplete("/tmp/game.zip");
        dialog.onError(JumpError.DOWNLOAD_ERROR, "timeout");
        assertEquals("[40/400, 100/1000, /tmp/game.zip, DOWNLOAD_ERROR timeout]", events.toString());
        assertTrue(dialog.isShowing());
    }
}
