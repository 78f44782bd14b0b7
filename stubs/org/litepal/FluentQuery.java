// Stand-in for LitePal (unserved): a small working replacement over Android's SQLite.
package org.litepal;

import java.util.List;

/** A query built by chaining where and order, run by find. */
public class FluentQuery {
    private String[] conditions;
    private String orderBy;

    /** conditions[0] is the where-clause with ? marks, the rest are its values. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, orderBy);
    }
}
