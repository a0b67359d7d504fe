// Stands in for ftp4j's it.sauronsoftware.ftp4j.FTPDataTransferListener (ftp4j is not served by any registry).
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
