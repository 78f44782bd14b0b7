// Stand-in for LitePal (unserved): a small working replacement over Android's SQLite.
package org.litepal;

import java.util.List;

/** A query built by chaining where, order, limit and offset, run by find or findFirst. */
public class FluentQuery {
    private String[] conditions;
    private String orderBy;
    private Integer limit;
    private Integer offset;

    /** conditions[0] is the where-clause with ? marks, the rest are its values. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = null;
        if (limit != null) {
            limitClause = offset == null ? String.valueOf(limit) : offset + "," + limit;
        } else if (offset != null) {
            limitClause = offset + ",-1";
        }
        return LitePal.query(modelClass, conditions, orderBy, limitClause);
    }

    public <T> T findFirst(Class<T> modelClass) {
        Integer saved = limit;
        limit = 1;
        List<T> list = find(modelClass);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }
}
