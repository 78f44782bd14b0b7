/*
 * Describes one file entry with a name, key, content and document id, plus a list of downloadable
 * documents, each modelled by the nested LightDownInfo. All members are plain stored values with
 * no logic.
 */
package com.obtevia.user.im.model;

import java.util.List;

public class LightFileListBean {

    /**
     * Fields start with capitals while the accessors use standard names, so reflection over fields
     * sees Name but reflection over accessors sees the property name.
     */
    private String Name;
    private String UniqueKey;
    private String Content;
    private int DocumentId;
    /**
     * Null until setDocs is called; setDocs stores the given list itself rather than a copy.
     */
    private List<LightDownInfo> docs;


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUniqueKey() {
        return UniqueKey;
    }

    public void setUniqueKey(String UniqueKey) {
        this.UniqueKey = UniqueKey;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(int documentId) {
        DocumentId = documentId;
    }

    public List<LightDownInfo> getDocs() {
        return docs;
    }

    public void setDocs(List<LightDownInfo> docs) {
        this.docs = docs;
    }

    /**
     * One download record: a name, an int type, a URL string and an int id, each returned exactly
     * as stored.
     */
    public static class LightDownInfo {
        private String DocumentName;
        private int DocumentType;
        private String DocumentUrl;
        private int DownloadId;

        public String getDocumentName() {
            return DocumentName;
        }

        public void setDocumentName(String documentName) {
            DocumentName = documentName;
        }

        public int getDocumentType() {
            return DocumentType;
        }

        public void setDocumentType(int documentType) {
            DocumentType = documentType;
        }

        public String getDocumentUrl() {
            return DocumentUrl;
        }

        public void setDocumentUrl(String documentUrl) {
            DocumentUrl = documentUrl;
        }

        public int getDownloadId() {
            return DownloadId;
        }

        public void setDownloadId(int downloadId) {
            DownloadId = downloadId;
        }
    }
}
