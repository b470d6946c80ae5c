/*
 * Supplies the fixed log text used when an activity is invalid.
 */
package com.rentedex.cmp.manager.updateapp

internal val ActivityInvalidText:(() -> String) = { "activity invalid" }
