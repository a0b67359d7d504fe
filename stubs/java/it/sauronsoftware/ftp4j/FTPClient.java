// Stands in for ftp4j's it.sauronsoftware.ftp4j.FTPClient (ftp4j is not served by any registry): the members the app
// calls, done by commons-net. System properties ftp.host and ftp.port, when set, replace the host and port 21.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {

    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public void connect(String host) throws IOException {
        ftp.connect(System.getProperty("ftp.host", host), Integer.getInteger("ftp.port", 21));
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException(reply);
        }
        ftp.enterLocalPassiveMode();
    }

    public void login(String user, String pass) throws IOException {
        check(ftp.login(user, pass));
    }

    public void setType(int type) throws IOException {
        check(ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
    }

    public void changeDirectory(String dir) throws IOException {
        check(ftp.changeWorkingDirectory(dir));
    }

    // Stores the file under its own name in the current directory.
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = ftp.storeFileStream(file.getName());
            check(out != null);
            // A null listener throws here, whereas ftp4j accepts null and skips the callbacks;
            // aborted() is never called, as this stub has no abort.
            listener.started();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    listener.transferred(n);
                }
                out.close();
            } catch (IOException e) {
                listener.failed();
                throw e;
            }
            check(ftp.completePendingCommand());
            listener.completed();
        } finally {
            in.close();
        }
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (!ftp.isConnected()) {
            throw new IllegalStateException("Client not connected");
        }
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            // Every failure surfaces as an IOException carrying the server reply, whereas ftp4j
            // throws its own FTPException, which is not an IOException.
            throw new IOException(ftp.getReplyString());
        }
    }
}
