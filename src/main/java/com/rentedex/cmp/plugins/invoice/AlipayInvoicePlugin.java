/*
 * Declares a Cordova plugin class that adds no members to CordovaPlugin.
 */
package com.rentedex.cmp.plugins.invoice;

import org.apache.cordova.CordovaPlugin;

public class AlipayInvoicePlugin extends CordovaPlugin {
}
