/*
 * Copies text to and reads text from the system clipboard, and saves an image file into the
 * device's media store. copyTextToClipboard fills the static clipboard field that
 * getTextFromClipboard reads, so reading returns "null" until a copy has run in this process.
 * Saving makes sure DCIM/Camera exists, decodes the file, inserts it into MediaStore, then
 * broadcasts a media scan for the path.
 */
package com.welnera.metronome;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class ClipboardTools
{
    /**
     * Shared by all instances; only copyTextToClipboard assigns it and getTextFromClipboard reads
     * it.
     */
    public static ClipboardManager clipboard;

    public void copyTextToClipboard(Context context ,String message) throws Exception
    {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", message);
        clipboard.setPrimaryClip(clip);
    }

    public String getTextFromClipboard()
    {
        if (clipboard != null
                && clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

            // Get the first text item from the clipboard
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        // This is the four-letter string "null", not a null reference, returned when no copy has
        // run yet or the clip is not plain text.
        return "null";
    }

    /**
     * Creates DCIM/Camera under external storage, including any missing parent directories, and
     * leaves an existing one as it is.
     */
    private void fixMediaDir(){
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir != null){
            String cameraDirPath = "DCIM/Camera";
            File cameraDir = new File(sdCardDir,cameraDirPath);
            if (!cameraDir.exists()){
                cameraDir.mkdirs();
            }
        }
    }

    /**
     * Asks the media scanner to index the file at this path so gallery apps list it.
     */
    private void galleryScan(Context context, String ImgFileName)
    {
        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(ImgFileName);
        Uri uri = Uri.fromFile(file);
        mediaScan.setData(uri);
        context.sendBroadcast(mediaScan);
    }

    public String GetImagePathInAlbum()
    {
        File sd = Environment.getExternalStorageDirectory();
        return sd.getPath() + "/DCIM/Camera/";
    }

    public void  SaveImageToGallery(Context context, String ImgFileName)
    {
        try {
            fixMediaDir();
            File ExistFile = new File(ImgFileName);
            if(ExistFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ImgFileName);
                if(bitmap == null){
                    Toast.makeText(context, "Can't decode the bitmap!", Toast.LENGTH_SHORT).show();
                } else {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "mushroom5", "mushroom5 promotion qr");
                }
            } else {
                Toast.makeText(context, "Can't find the bitmap!", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not the file was found or decoded.
            galleryScan(context,ImgFileName);
        } catch (Exception ex) {
            // Exceptions are only logged, so callers get no signal that the save failed.
            Log.e("SaveImageToGallery", ex.toString());
        }
    }
}
