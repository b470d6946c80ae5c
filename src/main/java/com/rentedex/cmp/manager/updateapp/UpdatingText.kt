package com.rentedex.cmp.manager.updateapp

internal val UpdatingText:(() -> String) = { "updating 52" }
