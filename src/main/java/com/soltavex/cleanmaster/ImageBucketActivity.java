/*
 * Lists the image trash buckets from the current scan result in a grid. Tapping a bucket opens
 * ImageShowActivity with the bucket's name and id. loadImageBuckets reads the list through
 * TrashManager's handler. The screen finishes whenever that list is null or empty, both at
 * creation and on later resumes. firstLaunch skips the reload on the resume that directly follows
 * onCreate.
 */
package com.soltavex.cleanmaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.base.SingleActivity;
import com.soltavex.cleanmaster.card.ui.DXEmptyView;
import com.soltavex.cleanmaster.controller.TrashHandler;
import com.soltavex.cleanmaster.controller.TrashManager;
import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.TrashesData;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.view.header.HeadHelper;

import java.util.List;

public class ImageBucketActivity extends SingleActivity {

    private GridView gridView;
    private ImageAdapter adapter;
    /**
     * True only between onCreate and the first onResume.
     */
    private boolean firstLaunch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_file);
        firstLaunch = true;
        initHeaderAndEmptyView();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initList has just loaded the data, so the first resume would only repeat that work.
        if(firstLaunch) {
            firstLaunch = false;
            return;
        }
        if(adapter != null) {
            List<TrashItem> items = loadImageBuckets();
            // After the last bucket is emptied in the detail screen, nothing is left to show, so
            // this screen closes too.
            if(items == null || items.isEmpty()) {
                finish();
                return;
            }
            // Re-reads the buckets so the counts and removals made in the detail screen appear in
            // the grid.
            adapter.setItems(items);
        }
    }

    private void initHeaderAndEmptyView() {
        HeadHelper headHelper = HeadHelper.create(this, R.id.titlebar, R.string.trash_clean_image_files, this);
        headHelper.setDefaultStyle().apply();

        DXEmptyView emptyView = findViewById(R.id.empty_view);
        emptyView.setTips(R.string.trash_clean_empty_summary);

        gridView = findViewById(R.id.trash_result_view_gv);
        gridView.setEmptyView(emptyView);
    }

    private void initList() {
        List<TrashItem> trashItems = loadImageBuckets();

        // Finishing here leaves adapter null, so later onResume calls skip the refresh.
        if(trashItems == null || trashItems.isEmpty()) {
            finish();
            return;
        }

        adapter = new ImageAdapter(this, trashItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageBucketActivity.this, ImageShowActivity.class);
                // getItemAtPosition returns the adapter's element, which is always an
                // ImageTrashBucket in this list.
                ImageTrashBucket bucket = (ImageTrashBucket) parent.getItemAtPosition(position);
                intent.putExtra("bucket_title", bucket.name);
                intent.putExtra("bucket_id", bucket.id);
                startActivity(intent);
            }
        });
    }

    private List<TrashItem> loadImageBuckets() {
        TrashHandler trashHandler = TrashManager.getInstance().getTrashHandler(true);
        if (trashHandler == null) {
            return null;
        }

        TrashesData trashesData = trashHandler.getTrashesData();
        if (trashesData == null) {
            return null;
        }

        List<TrashItem> imageBuckets = trashesData.getTrashItems(TrashType.IMAGE_FILE);
        // A missing list and an empty list both come back as null, so callers test one case.
        if(imageBuckets == null || imageBuckets.size() == 0) {
            return null;
        }
        return imageBuckets;
    }
}
