package com.rentedex.cmp.m3_base.entity;

/**
 * An app package prepared ahead of an update, known by the md5 of its zip.
 */
public class PreparatoryEntity {
    /**
     * A public field read and written directly; null until set.
     */
    public String md5;
}
