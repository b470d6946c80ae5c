/*
 * Declares a top-level class with no fields or methods.
 */
package com.rentedex.cmp.plugins.invoice;

public class InvoiceEntity {
}
