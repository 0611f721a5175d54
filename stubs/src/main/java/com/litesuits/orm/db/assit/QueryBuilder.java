/*
 * Replacement of LiteOrm (com.litesuits.orm), which no registry serves: a query on one entity's
 * table. Conditions are joined with AND; values are bound as parameters.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

    final Class<T> clazz;
    final StringBuilder where = new StringBuilder();
    final List<Object> args = new ArrayList<>();
    String orderBy;
    String limit;

    private QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public static <T> QueryBuilder<T> create(Class<T> clazz) {
        return new QueryBuilder<>(clazz);
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    /** A condition with "?" placeholders for the values. */
    public QueryBuilder<T> where(String condition, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(condition).append(')');
        for (Object value : values) {
            args.add(value);
        }
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return where(column + "=?", value);
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return where(column + " IN (" + marks + ")", values);
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " ASC";
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        limit = start + "," + length;
        return this;
    }

    /** The conditions, or null for every row. */
    public String getWhereClause() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object value = args.get(i);
            out[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return out;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}
