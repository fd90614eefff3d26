/*
 * Builds four fixed lists of Halaman pages, one per menu section, and hands each out through its
 * own getter. DetailActivity creates a new Data and passes one list to its tab adapter. Each
 * entry's position in its list becomes its tab position, and its getJudul value becomes the tab
 * label. Each entry's getKey value also names that page's cached copy in DetailActivity's shared
 * preferences. Changing a section's pages or their order means editing the add calls in the
 * constructor.
 */
package com.quavilia.www.kbbidaring;

import com.quavilia.www.kbbidaring.Object.Halaman;

import java.util.ArrayList;

public class Data {

    /**
     * Only the constructor of this class adds to these lists, so their contents and order are set
     * once construction ends.
     */
    private ArrayList<Halaman> subMenuHuruf, subMenuKata, subMenuSerapan, subMenuTandaBaca;

    public Data() {

        // Every list is created before any add call. A list left uncreated would reach the adapter
        // as null, and its getCount would then throw.
        subMenuHuruf = new ArrayList<>();
        subMenuKata = new ArrayList<>();
        subMenuSerapan = new ArrayList<>();
        subMenuTandaBaca = new ArrayList<>();

        // The order of these eight add calls is the tab order on the huruf screen. The adapter
        // fetches each tab with get(position), so inserting a line here shifts every later tab by
        // one.
        subMenuHuruf.add(new Halaman("huruf-abjad", "Abjad", "http://puebi.readthedocs.io/en/latest/huruf/huruf-abjad/"));
        subMenuHuruf.add(new Halaman("huruf-vokal", "Vokal", "http://puebi.readthedocs.io/en/latest/huruf/huruf-vokal/"));
        subMenuHuruf.add(new Halaman("huruf-konsonan", "Konsonan", "http://puebi.readthedocs.io/en/latest/huruf/huruf-konsonan/"));
        subMenuHuruf.add(new Halaman("huruf-diftong", "Diftong", "http://puebi.readthedocs.io/en/latest/huruf/huruf-diftong/"));
        subMenuHuruf.add(new Halaman("gabungan-huruf-konsonan", "Gabungan Huruf Konsonan", "http://puebi.readthedocs.io/en/latest/huruf/gabungan-huruf-konsonan/"));
        subMenuHuruf.add(new Halaman("huruf-kapital", "Kapital", "http://puebi.readthedocs.io/en/latest/huruf/huruf-kapital/"));
        subMenuHuruf.add(new Halaman("huruf-miring", "Miring", "http://puebi.readthedocs.io/en/latest/huruf/huruf-miring/"));
        subMenuHuruf.add(new Halaman("huruf-tebal", "Tebal", "http://puebi.readthedocs.io/en/latest/huruf/huruf-tebal/"));

        // Eleven entries. Whatever string Halaman returns from getKey names the page's saved HTML
        // in DetailActivity, so keys must stay unique across all four lists, or two pages would
        // overwrite each other's cached copy.
        subMenuKata.add(new Halaman("kata-dasar", "Kata Dasar", "http://puebi.readthedocs.io/en/latest/kata/kata-dasar/"));
        subMenuKata.add(new Halaman("kata-berimbuhan", "Kata Berimbuhan", "http://puebi.readthedocs.io/en/latest/kata/kata-berimbuhan/"));
        subMenuKata.add(new Halaman("bentuk-ulang", "Bentuk Ulang", "http://puebi.readthedocs.io/en/latest/kata/bentuk-ulang/"));
        subMenuKata.add(new Halaman("gabungan-kata", "Gabungan Kata", "http://puebi.readthedocs.io/en/latest/kata/gabungan-kata/"));
        subMenuKata.add(new Halaman("pemenggalan-kata", "Pemenggalan Kata", "http://puebi.readthedocs.io/en/latest/kata/pemenggalan-kata/"));
        subMenuKata.add(new Halaman("kata-depan", "Kata Depan", "http://puebi.readthedocs.io/en/latest/kata/kata-depan/"));
        subMenuKata.add(new Halaman("partikel", "Pertikel", "http://puebi.readthedocs.io/en/latest/kata/partikel/"));
        subMenuKata.add(new Halaman("singkatan-dan-akronim", "Singkatan dan Akronim", "http://puebi.readthedocs.io/en/latest/kata/singkatan-dan-akronim/"));
        subMenuKata.add(new Halaman("angka-dan-bilangan", "Angka dan Bilangan", "http://puebi.readthedocs.io/en/latest/kata/angka-dan-bilangan/"));
        subMenuKata.add(new Halaman("kata-ganti", "Kata Ganti", "http://puebi.readthedocs.io/en/latest/kata/kata-ganti/"));
        subMenuKata.add(new Halaman("kata-sandang", "Kata Sandang", "http://puebi.readthedocs.io/en/latest/kata/kata-sandang/"));

        // Fifteen entries, shown as fifteen tabs in this order when the "tanda" section is opened.
        subMenuTandaBaca.add(new Halaman("tanda-titik", "Titik (.)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-titik/"));
        subMenuTandaBaca.add(new Halaman("tanda-koma", "Koma (,)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-koma/"));
        subMenuTandaBaca.add(new Halaman("tanda-titik-koma", "Titik Koma (;)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-titik-koma/"));
        subMenuTandaBaca.add(new Halaman("tanda-titik-dua", "Titik Dua (:)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-titik-dua/"));
        subMenuTandaBaca.add(new Halaman("tanda-hubung", "Tanda Hubung (-)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-hubung/"));
        // The Unicode escapes put an em dash here and an ellipsis below into the labels, whatever
        // the source file's encoding.
        subMenuTandaBaca.add(new Halaman("tanda-pisah", "Tanda Pisah (\u2014)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-pisah/"));
        subMenuTandaBaca.add(new Halaman("tanda-tanya", "Tanya (?)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-tanya/"));
        subMenuTandaBaca.add(new Halaman("tanda-seru", "Seru (!)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-seru/"));
        subMenuTandaBaca.add(new Halaman("tanda-elipsis", "Elipsis (\u2026)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-elipsis/"));
        // The escaped double quotes belong to the label text, so the tab shows the quote marks
        // themselves.
        subMenuTandaBaca.add(new Halaman("tanda-petik", "Petik (\"..\")", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-petik/"));
        subMenuTandaBaca.add(new Halaman("tanda-petik-tunggal", "Petik Tunggal ('..')", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-petik-tunggal/"));
        subMenuTandaBaca.add(new Halaman("tanda-kurung", "Kurung ((..))", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-kurung/"));
        subMenuTandaBaca.add(new Halaman("tanda-kurung-siku", "Kurung Siku ([..])", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-kurung-siku/"));
        subMenuTandaBaca.add(new Halaman("tanda-garis-miring", "Garis Miring (/)", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-garis-miring/"));
        subMenuTandaBaca.add(new Halaman("tanda-penyingkat-apostrof", "Penyingkat (')", "http://puebi.readthedocs.io/en/latest/tanda-baca/tanda-penyingkat-apostrof/"));

        // The serapan list holds one entry, so its screen has a single page and a single tab.
        subMenuSerapan.add(new Halaman("unsur-serapan", "Unsur Serapan", "http://puebi.readthedocs.io/en/latest/unsur-serapan/"));

    }

    /**
     * Returns the list itself, not a copy, so a caller's add or remove changes what this Data
     * instance hands out afterward.
     */
    public ArrayList<Halaman> getSubMenuHuruf() {
        return subMenuHuruf;
    }

    public ArrayList<Halaman> getSubMenuKata() {
        return subMenuKata;
    }

    public ArrayList<Halaman> getSubMenuSerapan() {
        return subMenuSerapan;
    }

    public ArrayList<Halaman> getSubMenuTandaBaca() {
        return subMenuTandaBaca;
    }
}
