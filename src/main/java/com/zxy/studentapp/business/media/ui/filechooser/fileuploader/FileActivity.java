/*
 * Lets the user pick one file by walking folders in a plain list. onCreate shows the starting
 * folder. show() replaces dir and files and rebuilds the adapter. A tap on a folder descends into
 * it, and a tap on a file returns its path and closes the screen. Back climbs to a readable parent
 * before leaving.
 */
package com.zxy.studentapp.business.media.ui.filechooser.fileuploader;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * In-app file browser: lists a folder (external storage when none is given); a folder opens,
 * back goes up, and a file ends the screen with its path in "resulturl".
 */
public class FileActivity extends ListActivity {
    private static final String EXTRA_DIR = "dir";
    private File dir;
    private File[] files;

    /**
     * An empty or missing dir makes onCreate start at external storage instead.
     */
    public static Intent newIntent(Context context, String dir) {
        return new Intent(context, FileActivity.class).putExtra(EXTRA_DIR, dir);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String start = getIntent().getStringExtra(EXTRA_DIR);
        show(TextUtils.isEmpty(start) ? Environment.getExternalStorageDirectory() : new File(start));
    }

    private void show(File folder) {
        dir = folder;
        File[] list = folder.listFiles();
        // listFiles gives null for an unreadable or non-folder path; the empty array keeps the
        // list and the click index valid.
        files = list == null ? new File[0] : list;
        // Sorting files itself, before the names are built, keeps names[i] and files[i] the same
        // entry, which onListItemClick relies on.
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // A trailing "/" is the only mark that tells folders from files in the list.
            names[i] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
        }
        setTitle(folder.getPath());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes files directly, because the adapter's names were built in the same
        // order.
        File file = files[position];
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("resulturl", file.getPath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        File parent = dir.getParentFile();
        // The parent is null at the filesystem root. At the root, or at an unreadable parent, the
        // default back handling takes over.
        if (parent != null && parent.canRead()) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }
}
