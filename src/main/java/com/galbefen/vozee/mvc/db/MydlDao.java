/*
 * Keeps the MydlInfoItemBean rows of each uid in the LiteOrm database. getAllData filters the rows
 * by uid. saveAllData deletes that uid's rows, then saves the new list stamped with the uid.
 * deleteGroupData removes exactly the beans given.
 */
package com.galbefen.vozee.mvc.db;

import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * The local copy of the user's cloud list.
 */
public class MydlDao {

    public static List<MydlInfoItemBean> getAllData(String uid) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(MydlInfoItemBean.class).whereEquals("uid", uid));
    }

    /** Replaces the user's local list with the given one. */
    public static void saveAllData(String uid, List<MydlInfoItemBean> list) {
        // Deleting first makes the save a full replacement, so songs missing from the new list
        // don't linger; an empty list leaves the user with no rows.
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(MydlInfoItemBean.class).equals("uid", uid));
        for (MydlInfoItemBean bean : list) {
            // Stamps each bean with the uid so the next getAllData finds it.
            bean.uid = uid;
        }
        LiteOrmHelper.getInstance().save(list);
    }

    public static void deleteGroupData(List<MydlInfoItemBean> list) {
        LiteOrmHelper.getInstance().delete(list);
    }
}
