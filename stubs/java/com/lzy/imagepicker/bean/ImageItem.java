// Stands in for ImagePicker's ImageItem: one image, as the picker and the app's album list hold it.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String id;
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    /** Ticked in the app's album list for deleting. */
    public boolean isChoose;
}
