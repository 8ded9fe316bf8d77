package com.soltavex.cleanmaster;

import android.view.View;
import android.widget.Button;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.utils.StringUtils;
import com.soltavex.cleanmaster.view.CommonDialog;

import java.util.List;

/**
 * Base of the screens that review items one by one and delete the selected ones after a
 * confirmation. Subclasses keep itemCount and selectedSize up to date.
 */
public abstract class DeepActivity extends BaseActivity {

    protected int itemCount;
    protected long selectedSize;

    /** Enabled with the selected size while something is selected. */
    protected void updateCleanButton(Button button) {
        if (itemCount > 0) {
            button.setEnabled(true);
            button.setText(getString(R.string.trash_delete_button, StringUtils.formatSize(selectedSize)));
        } else {
            button.setEnabled(false);
            button.setText(getString(R.string.trash_delete_button, ""));
        }
    }

    /** Asks before deleting; OK calls performDelete. */
    protected void showConfirmDialog(DialogInfo info) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.trash_delete_dialog_title);
        dialog.setMessage(getString(R.string.trash_delete_dialog_message, info.countLabel,
                StringUtils.formatSize(info.releaseSize)));
        dialog.setPositiveButton(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                performDelete();
            }
        });
        dialog.setNegativeButton(0, null);
        dialog.show();
    }

    protected abstract void performDelete();

    protected abstract void deleteItems(List<TrashItem> items);
}
