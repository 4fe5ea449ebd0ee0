// Stand-in for the multi-image-selector library's picker screen (not available from any registry): lists the
// .jpg/.jpeg/.png files under external storage in a ListView built in code and returns the chosen absolute paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private static final int MODE_MULTI = 1;
    private static final int MAX_DEPTH = 8;
    private static final int MAX_FILES = 1000;

    private final ArrayList<String> selected = new ArrayList<>();
    private List<String> images;
    private ListView listView;
    private Button doneButton;
    private int mode;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        images = findImages(Environment.getExternalStorageDirectory());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        if (mode != MODE_SINGLE) {
            ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (defaults != null) {
                for (String path : defaults) {
                    if (images.contains(path) && selected.size() < maxCount) {
                        selected.add(path);
                    }
                }
            }
            doneButton = new Button(this);
            doneButton.setId(android.R.id.button1);
            doneButton.setText("完成");
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult(selected);
                }
            });
            root.addView(doneButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("没有找到图片");
        root.addView(empty, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(this);
        listView.setId(android.R.id.list);
        int rowLayout = mode == MODE_SINGLE
                ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice;
        listView.setAdapter(new ArrayAdapter<>(this, rowLayout, images));
        listView.setEmptyView(empty);
        if (mode != MODE_SINGLE) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            for (String path : selected) {
                listView.setItemChecked(images.indexOf(path), true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClicked(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        updateDoneButton();
    }

    private void onImageClicked(int position) {
        String path = images.get(position);
        if (mode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            returnResult(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        listView.setItemChecked(position, selected.contains(path));
        updateDoneButton();
    }

    private void updateDoneButton() {
        if (doneButton != null) {
            doneButton.setEnabled(!selected.isEmpty());
        }
    }

    private void returnResult(ArrayList<String> paths) {
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(paths));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** Image files under root (depth and count bounded), newest first. */
    private static List<String> findImages(File root) {
        final List<File> found = new ArrayList<>();
        collect(root, 0, found);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = b.lastModified() - a.lastModified();
                return diff != 0 ? (diff > 0 ? 1 : -1) : a.getAbsolutePath().compareTo(b.getAbsolutePath());
            }
        });
        List<String> paths = new ArrayList<>();
        for (File f : found) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static void collect(File dir, int depth, List<File> out) {
        if (dir == null || depth > MAX_DEPTH || out.size() >= MAX_FILES) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (out.size() >= MAX_FILES) {
                return;
            }
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, depth + 1, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
