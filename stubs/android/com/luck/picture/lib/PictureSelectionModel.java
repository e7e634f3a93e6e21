// Stand-in for PictureSelector 2.x's PictureSelectionModel (the library is not served): records
// the picking options and opens the system picker for a result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private boolean compress;
    private int minimumCompressSize = 100;
    private int cropCompressQuality = 90;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        this.cropCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** The ACTION_GET_CONTENT intent forResult starts. */
    public Intent buildIntent() {
        // Opens the platform picker, while the real library starts its own gallery activity; here
        // imageSpanCount, minSelectNum and the compress options are stored but never read.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        switch (mimeType) {
            case PictureConfig.TYPE_VIDEO:
                intent.setType("video/*");
                break;
            case PictureConfig.TYPE_AUDIO:
                intent.setType("audio/*");
                break;
            case PictureConfig.TYPE_IMAGE:
                intent.setType("image/*");
                break;
            default:
                intent.setType("*/*");
                break;
        }
        if (maxSelectNum > 1 && selectionMode != PictureConfig.SINGLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    /** Opens the system picker; its result comes to the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // The result holds the picker's Uris in the Intent's data or ClipData, not the
            // selection list the real library returns.
            activity.startActivityForResult(buildIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can pick pictures", Toast.LENGTH_SHORT).show();
        }
    }
}
