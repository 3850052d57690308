/*
 * Checks ClipboardTools under Robolectric, which stands in for the Android clipboard, content
 * resolver, toasts and broadcasts. Copying text puts it on the primary clip, and reading gives the
 * literal string "null" when no text can be read. Saving an image to the gallery makes the camera
 * folder, inserts exactly one media row and then broadcasts a media-scan intent for the source
 * file. A missing or unreadable file shows a toast, still broadcasts the scan, and inserts
 * nothing. The static clipboard field is shared state, so tests that read it must set it first.
 */
package com.welnera.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClipboardToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardTools tools = new ClipboardTools();

    @Test
    public void copyPutsTextOnTheClipboard() throws Exception {
        tools.copyTextToClipboard(app, "hello");
        ClipboardManager manager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", manager.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readGivesCopiedTextOrNull() throws Exception {
        // Clearing the static field first matters because an earlier test may have left a manager
        // in it; with no manager, reading gives the string "null", not a null reference.
        ClipboardTools.clipboard = null;
        assertEquals("null", tools.getTextFromClipboard());

        tools.copyTextToClipboard(app, "tempo 120");
        assertEquals("tempo 120", tools.getTextFromClipboard());

        // A raw URI clip carries no text, so reading falls back to "null" too.
        ClipboardTools.clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/1")));
        assertEquals("null", tools.getTextFromClipboard());
    }

    @Test
    public void galleryFolderIsCameraUnderExternalStorage() {
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/",
                tools.GetImagePathInAlbum());
    }

    @Test
    public void saveInsertsImageAndScansFile() throws Exception {
        File image = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4x4 PNG is written so that decoding succeeds and the insert path runs.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tools.SaveImageToGallery(app, image.getPath());

        assertTrue(new File(tools.GetImagePathInAlbum()).isDirectory());
        assertEquals(1, Shadows.shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertScanned(image);
    }

    @Test
    public void saveToastsMissingOrUndecodableFileAndStillScans() throws Exception {
        File missing = new File(app.getCacheDir(), "missing.png");
        tools.SaveImageToGallery(app, missing.getPath());
        // Each failure case checks the latest toast and the last broadcast in turn, so the second
        // case's checks do not see the first case's results.
        assertEquals("Can't find the bitmap!", ShadowToast.getTextOfLatestToast());
        assertScanned(missing);

        File text = new File(app.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        tools.SaveImageToGallery(app, text.getPath());
        assertEquals("Can't decode the bitmap!", ShadowToast.getTextOfLatestToast());
        assertScanned(text);

        assertTrue(Shadows.shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    private void assertScanned(File file) {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so the scan must be the final intent sent by the
        // save.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, last.getAction());
        assertEquals(Uri.fromFile(file), last.getData());
    }
}
