package com.rentedex.cmp.manager.updateapp

internal val UpdatingErrorText:(() -> String) = { "updating 52 error" }
