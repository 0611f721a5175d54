/*
 * Replacement of LiteOrm (com.litesuits.orm), which no registry serves: the rows of one entity's
 * table that a delete takes. Conditions are joined with AND; values are bound as parameters.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    final Class<?> clazz;
    final StringBuilder where = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    private WhereBuilder(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static WhereBuilder create(Class<?> clazz) {
        return new WhereBuilder(clazz);
    }

    public Class<?> getTableClass() {
        return clazz;
    }

    public WhereBuilder where(String condition, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(condition).append(')');
        for (Object value : values) {
            args.add(value);
        }
        return this;
    }

    public WhereBuilder equals(String column, Object value) {
        return where(column + "=?", value);
    }

    public WhereBuilder andEquals(String column, Object value) {
        return equals(column, value);
    }

    public WhereBuilder in(String column, Object... values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return where(column + " IN (" + marks + ")", values);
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
}
