/*
 * Read-only upload info for a PDF: the callback address, the file's access URL, the object key it
 * is stored under and its file name.
 */
package com.obtevia.user.bean;

/**
 * PDF 上传信息：回调地址、访问地址、存放路径与文件名
 */
public class OssPdfInfoBean {
    private String callBack;
    private String fileUrl;
    private String objectKey;
    private String fileName;

    public String getCallBack() {
        return callBack;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getFileName() {
        return fileName;
    }
}
