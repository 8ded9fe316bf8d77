/*
 * Shows the images of the bucket chosen by the "bucket_id" extra, lets the user select some and
 * deletes the selected ones. loadBucketItems finds the bucket in the scan result, clears old
 * selections and wires up the adapter. Selection changes update the inherited itemCount and
 * selectedSize, which drive the count label and the clean button. The bottom button passes both to
 * showConfirmDialog. performDelete adjusts the bucket's size and count and removes the items from
 * the list. It then hands them to deleteItems, which clears media store entries and files on a
 * pool thread.
 */
package com.soltavex.cleanmaster;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.common.thread.ThreadPool;
import com.soltavex.cleanmaster.controller.MediaHelper;
import com.soltavex.cleanmaster.controller.TrashHandler;
import com.soltavex.cleanmaster.controller.TrashManager;
import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.TrashesData;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.ImageTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.view.DXToast;
import com.soltavex.cleanmaster.view.header.HeadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends DeepActivity {

    private GridView gridView;
    private TextView countView;
    private Button bottomButton;
    private TrashImageShowAdapter adapter;

    private ImageTrashBucket currentBucket;
    /**
     * Starts as an empty list. If no bucket id matches, it stays empty and the screen finishes at
     * the empty check.
     */
    private List<ImageTrashItem> bucketItems;
    private List<TrashItem> trashBuckets;
    private String bucketId = "";
    private String bucketTitle = "";

    public ImageShowActivity() {
        bucketItems = new ArrayList<ImageTrashItem>();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_show);
        initViews();
        loadBucketItems();
    }

    private void initViews() {
        Intent intent = getIntent();
        if(intent != null) {
            bucketId = intent.getStringExtra("bucket_id");
            bucketTitle = intent.getStringExtra("bucket_title");
        }
        // With no title extra, the generic image-files title resource is used.
        if(TextUtils.isEmpty(bucketTitle)) {
            HeadHelper headHelper = HeadHelper.create(this, R.id.titlebar, R.string.trash_clean_image_files, this);
            headHelper.setDefaultStyle().apply();
        } else {
            HeadHelper headHelper = HeadHelper.create(this, R.id.titlebar, bucketTitle, this);
            headHelper.setDefaultStyle().apply();
        }
        gridView = findViewById(R.id.gridview);
        countView = findViewById(R.id.count);
        bottomButton = findViewById(R.id.bottom_button);
        // Sets the label and button from the current counters before the list loads.
        updateSelectionCount();
        updateCleanButton(bottomButton);
    }

    private void loadBucketItems() {
        TrashHandler trashHandler = TrashManager.getInstance().getTrashHandler(true);
        if (trashHandler == null) {
            finish();
            return;
        }

        TrashesData trashesData = trashHandler.getTrashesData();
        if (trashesData == null) {
            finish();
            return;
        }

        trashBuckets = trashesData.getTrashItems(TrashType.IMAGE_FILE);
        if(trashBuckets == null) {
            finish();
            return;
        }

        // Linear search by id. When nothing matches, currentBucket ends at the last element, but
        // the empty-list check below finishes the screen first.
        for(int i=0, size=trashBuckets.size(); i<size; i++)
        {
            currentBucket = (ImageTrashBucket) trashBuckets.get(i);
            if(currentBucket != null && bucketId.equals(currentBucket.id)) {
                bucketItems = currentBucket.items;
                break;
            }
        }

        if(bucketItems == null || bucketItems.isEmpty()) {
            finish();
            return;
        }

        // Clears selection flags left from an earlier visit, so every image starts unselected.
        for (ImageTrashItem imageTrashItem: bucketItems) {
            imageTrashItem.selected = false;
        }

        adapter = new TrashImageShowAdapter(this, bucketItems);
        gridView.setAdapter(adapter);

        adapter.setClickCallback(new TrashImageShowAdapter.OnClickCallback() {
            @Override
            public void onItemClick(int position, String path) {
                Intent intent = new Intent(ImageShowActivity.this, MediaShowActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            }
        });

        adapter.setOnDeleteCallback(new DeepAdapter.OnDeleteCallback() {
            @Override
            public void onSelectionChanged(int groupIndex, TrashItem item) {
                // Example: with count 1 and size 1000, selecting a 2048-byte image gives 2 and
                // 3048. Deselecting it brings both back.
                if(item.selected) {
                    itemCount ++;
                    selectedSize += item.size;
                } else {
                    itemCount --;
                    selectedSize -= item.size;
                }
                updateSelectionCount();
                updateCleanButton(bottomButton);
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogInfo di = new DialogInfo();
                di.setCountLabel(itemCount + "").setReleaseSize(selectedSize);
                showConfirmDialog(di);
            }
        });
    }

    private void updateSelectionCount() {
        // Main title color when at least one image is selected, muted color at zero.
        if(itemCount > 0) {
            countView.setTextColor(getResources().getColor(R.color.v2_color_main_title));
        } else {
            countView.setTextColor(getResources().getColor(R.color.trash_image_unselect_color));
        }
        countView.setText(getString(R.string.trash_image_selete, "" + itemCount));
    }

    @Override
    protected void performDelete() {
        List<TrashItem> needDeleteItems = new ArrayList<TrashItem>();
        // The size is clamped at zero. Example: bucket size 100 minus item size 150 gives -50,
        // which is stored as 0.
        for (ImageTrashItem trashItem: bucketItems) {
            if(trashItem.selected) {
                // selected
                long currentSize = currentBucket.size - trashItem.size;
                currentBucket.size = currentSize >= 0 ? currentSize : 0;
                currentBucket.count --;
                needDeleteItems.add(trashItem);
            }
        }
        if(!needDeleteItems.isEmpty()) {
            // Items leave the list and the grid before the background delete starts, so the grid
            // stops showing them at once.
            bucketItems.removeAll(needDeleteItems);
            adapter.notifyDataSetChanged();

            deleteItems(needDeleteItems);
            // finish when delete all items of this bucket
            if(bucketItems.isEmpty()) {
                // An emptied bucket is dropped from the bucket list before the screen goes back.
                // The toast uses the application context because this activity is closing.
                trashBuckets.remove(currentBucket);
                onBackPressed();
                DXToast.makeText(getApplicationContext(), R.string.trash_delete_success, Toast.LENGTH_LONG).show();
            }
            // The selected items are gone, so the counters and the UI return to zero.
            itemCount = 0;
            selectedSize = 0l;
            updateSelectionCount();
            updateCleanButton(bottomButton);
        }
    }

    @Override
    protected void deleteItems(final List<TrashItem> items) {
        // Deletion runs off the UI thread. Media store entries go first, then the image files and
        // their thumbnails. Empty paths are skipped.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MediaHelper.getInstance(getContentResolver()).deleteFromMediaStore(items);
                for(TrashItem trashItem: items) {
                    // Every item comes from bucketItems, so the cast to ImageTrashItem holds.
                    ImageTrashItem imageTrashItem = (ImageTrashItem)trashItem;
                    if(!TextUtils.isEmpty(imageTrashItem.path)) {
                        new File(imageTrashItem.path).delete();
                    }
                    if(!TextUtils.isEmpty(imageTrashItem.thumbnailPath)) {
                        new File(imageTrashItem.thumbnailPath).delete();
                    }
                }
            }
        });
    }
}
