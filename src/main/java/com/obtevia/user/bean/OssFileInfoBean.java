/*
 * Read-only upload info for an image: the callback address, the photo's access URL, the object key
 * it is stored under and its file name.
 */
package com.obtevia.user.bean;

/**
 * 图片上传信息：回调地址、访问地址、存放路径与文件名
 */
public class OssFileInfoBean {
    private String callBack;
    private String photoUrl;
    private String objectKey;
    private String fileName;

    public String getCallBack() {
        return callBack;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getFileName() {
        return fileName;
    }
}
