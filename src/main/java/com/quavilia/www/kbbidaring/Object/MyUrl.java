package com.quavilia.www.kbbidaring.Object;

public class MyUrl {
    /**
     * SearchActivity posts search phrases to this endpoint.
     */
    public static final String KBBIURL = "https://kbbi.kemdikbud.go.id/Entri";
}
