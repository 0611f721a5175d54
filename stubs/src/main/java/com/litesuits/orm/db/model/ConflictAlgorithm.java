/*
 * Replacement of LiteOrm (com.litesuits.orm), which no registry serves: the members the app calls,
 * over Android's SQLite. What to do on a row that already exists.
 */
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    None(""), Rollback(" OR ROLLBACK"), Abort(" OR ABORT"), Fail(" OR FAIL"), Ignore(" OR IGNORE"), Replace(" OR REPLACE");

    final String sql;

    ConflictAlgorithm(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
