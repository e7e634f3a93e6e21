/*
 * Each public method opens a fresh logged-in connection through open(), does one store, fetch or
 * delete, and closes it in finally through close(), so no connection is shared between calls. The
 * static host, port and account fields are read at each open(), so changing them affects the next
 * call of every instance. Steps and outcomes reach the caller's listener as Chinese step strings,
 * while connect, login and transfer failures are thrown as IOException.
 */
package com.seltalin.ssjz.utils.ftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Upload, download and delete of one attachment on the FTP server, in binary and passive mode.
 * Each call opens its own connection and reports its steps to a listener; callers run it on a
 * worker thread.
 */
public class FTPBaby {
    // 附件服务器设置，默认本机
    public static String host = "localhost";
    public static int port = 2121;
    public static String user = "ssjz";
    public static String password = "ssjz";

    public interface UploadProgressListener {
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    public interface DownLoadProgressListener {
        void onDownLoadProgress(String currentStep, long downProcess, File file);
    }

    public interface DeleteFileProgressListener {
        void onDeleteProgress(String currentStep);
    }

    /**
     * Stores the file as remotePath/name, creating the folder first. "数据正在上传" carries the
     * bytes sent so far, "数据上传成功" comes once the file is stored.
     */
    public void uploadSingleFile(File singleFile, String remotePath, UploadProgressListener listener) throws IOException {
        FTPClient ftp = open();
        try {
            // The result is ignored because the folder may already exist; changeWorkingDirectory
            // below is the real check.
            ftp.makeDirectory(remotePath);
            if (!ftp.changeWorkingDirectory(remotePath)) {
                throw new IOException("无法进入目录 " + remotePath + ": " + ftp.getReplyString());
            }
            listener.onUploadProgress("数据正在上传", 0, singleFile);
            // Commons Net calls this during storeFile with the running byte total, so the listener
            // fires repeatedly on the calling thread.
            ftp.setCopyStreamListener(new CopyStreamAdapter() {
                @Override
                public void bytesTransferred(long total, int bytes, long size) {
                    listener.onUploadProgress("数据正在上传", total, singleFile);
                }
            });
            try (InputStream in = new FileInputStream(singleFile)) {
                if (!ftp.storeFile(singleFile.getName(), in)) {
                    throw new IOException("上传失败: " + ftp.getReplyString());
                }
            }
            listener.onUploadProgress("数据上传成功", singleFile.length(), singleFile);
        } finally {
            close(ftp);
        }
    }

    /**
     * Saves serverPath as localPath + fileName (no separator is added). "数据正在下载" carries the
     * percent done (0-100), "云上数据不存在" comes when the server has no such file.
     */
    public void downloadSingleFile(String serverPath, String localPath, String fileName, DownLoadProgressListener listener) throws Exception {
        FTPClient ftp = open();
        try {
            // SIZE gives null when the server rejects the command, which is taken as the file
            // being absent; no local file is created then.
            String size = ftp.getSize(serverPath);
            File local = new File(localPath + fileName);
            if (size == null) {
                listener.onDownLoadProgress("云上数据不存在", 0, local);
                return;
            }
            long total = Long.parseLong(size.trim());
            local.getParentFile().mkdirs();
            listener.onDownLoadProgress("数据正在下载", 0, local);
            ftp.setCopyStreamListener(new CopyStreamAdapter() {
                long percent;

                @Override
                public void bytesTransferred(long done, int bytes, long unknown) {
                    // Percent is reported only when it changes. With total 2000 bytes, 500 done
                    // gives 25, and later chunks still at 25 stay silent; a zero-size file reports
                    // 100.
                    long now = total > 0 ? done * 100 / total : 100;
                    if (now != percent) {
                        percent = now;
                        listener.onDownLoadProgress("数据正在下载", now, local);
                    }
                }
            });
            boolean ok;
            try (OutputStream out = new FileOutputStream(local)) {
                ok = ftp.retrieveFile(serverPath, out);
            }
            if (!ok) {
                // Removes the partial file so a failed download leaves nothing behind.
                local.delete();
                throw new IOException("下载失败: " + ftp.getReplyString());
            }
            listener.onDownLoadProgress("数据下载成功", 100, local);
        } finally {
            close(ftp);
        }
    }

    public void deleteSingleFile(String serverPath, DeleteFileProgressListener listener) throws Exception {
        FTPClient ftp = open();
        try {
            // Any false reply to the delete, not only a missing file, is reported as 云上数据不存在, and
            // nothing is thrown for it.
            listener.onDeleteProgress(ftp.deleteFile(serverPath) ? "数据删除成功" : "云上数据不存在");
        } finally {
            close(ftp);
        }
    }

    private FTPClient open() throws IOException {
        FTPClient ftp = new FTPClient();
        // UTF-8 on the control channel carries non-ASCII paths such as Chinese file names; the
        // 10-second timeout bounds only the connect.
        ftp.setControlEncoding("UTF-8");
        ftp.setConnectTimeout(10000);
        ftp.connect(host, port);
        // A bad greeting or a rejected login closes the socket before throwing, so callers never
        // get a half-open client.
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
            String reply = ftp.getReplyString();
            close(ftp);
            throw new IOException("FTP 登录失败: " + reply);
        }
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        // Passive mode has the client open each data connection; binary mode keeps file bytes
        // unchanged.
        ftp.enterLocalPassiveMode();
        return ftp;
    }

    private void close(FTPClient ftp) {
        if (!ftp.isConnected()) {
            return;
        }
        try {
            // Logout comes first so the server ends the session; each failure is swallowed so
            // close never hides the caller's exception.
            ftp.logout();
        } catch (IOException ignored) {
            // disconnected below either way
        }
        try {
            ftp.disconnect();
        } catch (IOException ignored) {
            // the connection is gone anyway
        }
    }
}
