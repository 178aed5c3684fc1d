// Stand-in for nguyenhoanglam ImagePicker's picked-image model (com.nguyenhoanglam.imagepicker.model).
package com.nguyenhoanglam.imagepicker.model;

public class Image {

    public final long id;
    public final String name;
    public final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }
}
