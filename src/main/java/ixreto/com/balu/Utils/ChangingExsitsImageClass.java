/*
 * Holds two integer values and a File together, with getters and setters that apply no checks. The
 * integers default to zero and the file to null until the constructor overwrites them.
 */
package ixreto.com.balu.Utils;

import java.io.File;

public class ChangingExsitsImageClass {
    private int img_i=0;
    private int img_id=0;
    private File img_file=null ;


    public ChangingExsitsImageClass(int img_i, int img_id, File img_file)
    {
        this.img_i=img_i;
        this.img_id=img_id;
        this.img_file=img_file;
    }

    public int getImg_i() {
        return img_i;
    }

    public void setImg_i(int img_i) {
        this.img_i = img_i;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public File getImg_file() {
        return img_file;
    }

    public void setImg_file(File img_file) {
        this.img_file = img_file;
    }


}
