package com.galbefen.vozee.downservice.movieservice;

import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

/**
 * The movies kept on the device. (i7's partial copy until i4's lands: only the trailer members.)
 */
public class MovieUtils {
    private static final MovieUtils INSTANCE = new MovieUtils();

    public static MovieUtils getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the trailer, or unsubscribes when it already is. */
    public void saveTrailerData(MovieTrailerBean bean) {
        if (isSaveTrailerBean(bean.movieId)) {
            LiteOrmHelper.getInstance().delete(WhereBuilder.create(MovieTrailerBean.class).equals("movieId", bean.movieId));
        } else {
            LiteOrmHelper.getInstance().save(bean);
        }
    }

    public boolean isSaveTrailerBean(String movieId) {
        return !LiteOrmHelper.getInstance().query(QueryBuilder.create(MovieTrailerBean.class).whereEquals("movieId", movieId)).isEmpty();
    }
}
