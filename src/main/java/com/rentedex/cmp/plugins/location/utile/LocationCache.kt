/*
 * Pairs a possibly null location result with its timestamp; both are mutable.
 */
package com.rentedex.cmp.plugins.location.utile

data class LocationCache(var location: CMPLocationResult?, var timestamp:Long)
