package com.seltalin.ssjz.utils.ftp;

import java.io.File;
import java.io.IOException;

public class FTPBaby {
    public interface UploadProgressListener {
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    public interface DownLoadProgressListener {
        void onDownLoadProgress(String currentStep, long downProcess, File file);
    }

    public interface DeleteFileProgressListener {
        void onDeleteProgress(String currentStep);
    }

    public void uploadSingleFile(File singleFile, String remotePath, UploadProgressListener listener) throws IOException {
        throw new IOException("FTP not available");
    }

    public void downloadSingleFile(String serverPath, String localPath, String fileName, DownLoadProgressListener listener) throws Exception {
        throw new IOException("FTP not available");
    }

    public void deleteSingleFile(String serverPath, DeleteFileProgressListener listener) throws Exception {
        throw new IOException("FTP not available");
    }
}
