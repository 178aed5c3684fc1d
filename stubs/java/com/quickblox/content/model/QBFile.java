// Stand-in for the QuickBlox SDK (com.quickblox): a stored file.
package com.quickblox.content.model;

public class QBFile {

    private final Integer id;

    public QBFile(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
