package com.galbefen.vozee.data.db;

import android.content.Context;

import com.galbefen.vozee.base.App;
import com.litesuits.orm.LiteOrm;

/**
 * The app's one database (downloads, favourites, history...).
 */
public class LiteOrmHelper {

    private static final String DB_NAME = "vozee.db";
    private static LiteOrm liteOrm;
    private static Context context;

    /** The database of the running application. */
    public static synchronized LiteOrm getInstance() {
        if (liteOrm == null || context != App.getContext()) {
            context = App.getContext();
            liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        }
        return liteOrm;
    }
}
