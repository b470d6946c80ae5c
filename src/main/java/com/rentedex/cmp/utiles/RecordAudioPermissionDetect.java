/*
 * An empty class with no members; nothing here runs.
 */
package com.rentedex.cmp.utiles;

public class RecordAudioPermissionDetect {
}
