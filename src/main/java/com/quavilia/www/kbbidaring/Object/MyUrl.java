/*
 * Search endpoint URL, overridable through the kbbi.url system property.
 */
package com.quavilia.www.kbbidaring.Object;

public class MyUrl {
    public static final String KBBIURL = System.getProperty("kbbi.url", "https://kbbi.kemdikbud.go.id/Entri");
}
