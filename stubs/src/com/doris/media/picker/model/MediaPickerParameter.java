// Stand-in for the media picker library's MediaPickerParameter (com.doris.media.picker) written for this app.
package com.doris.media.picker.model;

public class MediaPickerParameter {
    private String mimeType = "image/*";
    private int requestCode;
    private int min = 1;
    private int max = 1;

    public MediaPickerParameter video() {
        mimeType = "video/*";
        return this;
    }

    public MediaPickerParameter audio() {
        mimeType = "audio/*";
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    /** Grid columns of the library's own picker; the system picker has its own layout, so they are not kept. */
    public MediaPickerParameter spanCount(int spanCount) {
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
