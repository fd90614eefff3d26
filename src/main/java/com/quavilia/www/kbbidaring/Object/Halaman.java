package com.quavilia.www.kbbidaring.Object;

import java.io.Serializable;

/**
 * One page of a menu: its storage key, its tab title and the address it is fetched from.
 */
public class Halaman implements Serializable {
    private String key;
    private String judul;
    private String url;

    public Halaman(String key, String judul, String url) {
        this.key = key;
        this.judul = judul;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getJudul() {
        return judul;
    }

    public String getUrl() {
        return url;
    }
}
