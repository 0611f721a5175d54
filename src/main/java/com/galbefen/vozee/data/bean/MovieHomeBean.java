package com.galbefen.vozee.data.bean;

/**
 * A grid of movie tiles.
 */
public class MovieHomeBean {

    public static class MovieHomeBean2 {
        public String id;
        public String title;
        public String cover;
        public String rate;
    }
}
