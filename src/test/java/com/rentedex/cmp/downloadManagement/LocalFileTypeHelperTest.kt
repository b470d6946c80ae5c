package com.rentedex.cmp.downloadManagement

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalFileTypeHelperTest {

    @Test
    fun typeFromExtensionOrPath() {
        assertEquals(LocalFileTypeHelper.TYPE_FILE, LocalFileTypeHelper.getLocalType("pdf", null))
        // With no extension given, the type comes from the path, and case does not matter.
        assertEquals(LocalFileTypeHelper.TYPE_FILE, LocalFileTypeHelper.getLocalType(null, "/sdcard/report.DOCX"))
        assertEquals(LocalFileTypeHelper.TYPE_IMAGE, LocalFileTypeHelper.getLocalType(null, "/sdcard/photo.png"))
        // A given extension wins over the path's own.
        assertEquals(LocalFileTypeHelper.TYPE_VIDEO, LocalFileTypeHelper.getLocalType("mp4", "/sdcard/ignored.pdf"))
        // An extension that is not recognised gives TYPE_UNKNOW.
        assertEquals(LocalFileTypeHelper.TYPE_UNKNOW, LocalFileTypeHelper.getLocalType(null, "/sdcard/archive.unknownext"))
    }
}
