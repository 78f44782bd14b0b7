// Stand-in for LitePal (unserved): a small working replacement over Android's SQLite.
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base of a stored model. Each field of the subclass (see LitePal's column rules) is a column of
 * the table named after the class; baseObjId is the row id once saved.
 */
public class LitePalSupport {
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row when it was saved or read before. */
    public boolean save() {
        try {
            LitePal.saveObject(this);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    // called by LitePal when the row id is known
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
