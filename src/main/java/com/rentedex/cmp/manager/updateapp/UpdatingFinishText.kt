package com.rentedex.cmp.manager.updateapp

internal val UpdatingFinishText:(() -> String) = { "updating 52 finish" }
