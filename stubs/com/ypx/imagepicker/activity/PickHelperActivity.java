/*
 * Part of the YImagePicker stand-in (com.ypx.imagepicker): a transparent activity that asks the
 * system picker (ACTION_GET_CONTENT) for one image of the allowed mime types, copies the chosen
 * content into the cache dir and hands that file to the waiting listener (as path, and as crop url
 * for crop()). A cancelled pick delivers nothing.
 */
package com.ypx.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickHelperActivity extends Activity {
    public static final String EXTRA_MIME_TYPES = "mimeTypes";
    public static final String EXTRA_CROP = "crop";
    /** The listener of the pick in progress; a listener can't travel in an Intent. */
    public static OnImagePickCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, getIntent().getStringArrayExtra(EXTRA_MIME_TYPES));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnImagePickCompleteListener l = listener;
        listener = null;
        finish();
        if (resultCode != RESULT_OK || data == null || data.getData() == null || l == null) return;
        File file;
        try {
            file = copyToCache(data.getData());
        } catch (IOException e) {
            Toast.makeText(this, "读取图片失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        ImageItem item = new ImageItem();
        item.setPath(file.getAbsolutePath());
        if (getIntent().getBooleanExtra(EXTRA_CROP, false)) item.setCropUrl(file.getAbsolutePath());
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        l.onImagePickComplete(items);
    }

    private File copyToCache(Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "." + (ext != null ? ext : "jpg"));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException(uri.toString());
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
