/*
 * Adds nothing to Book except its own serialization version ID.
 */
package com.syviria.dreambook.model;

/**
 * 按条码（ISBN）从服务器查到的书籍，字段同 Book。
 */
public class LoadObject extends Book {
    private static final long serialVersionUID = 1L;
}
