/*
 * Replacement of LiteOrm (com.litesuits.orm), which no registry serves: how a primary key gets its value.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The entity sets the key itself. */
    BY_MYSELF,
    /** The database numbers the rows; the entity's key is set after an insert. */
    AUTO_INCREMENT
}
