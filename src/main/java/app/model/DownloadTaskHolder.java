/*
 * Holds a DownloadTask in a public, reassignable field set by the constructor.
 */
package app.model;

import app.book.DownloadTask;

public class DownloadTaskHolder {

    public DownloadTask value;

    public DownloadTaskHolder(DownloadTask value) {
        this.value = value;
    }
}
