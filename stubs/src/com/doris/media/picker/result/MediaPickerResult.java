// Stand-in for the media picker library's MediaPickerResult (com.doris.media.picker) written for this app.
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {
    private final int requestCode;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(int requestCode, ArrayList<MediaModel> data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public boolean isPicker() {
        return !data.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getFirstPath() {
        return data.isEmpty() ? "" : data.get(0).getPath();
    }

    public int size() {
        return data.size();
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }
}
