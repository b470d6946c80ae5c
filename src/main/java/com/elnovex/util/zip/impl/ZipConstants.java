package com.elnovex.util.zip.impl;

/**
 * Signatures and fixed sizes and field offsets of the ZIP local, data descriptor, central and end
 * records. All values are little-endian on disk.
 */
interface ZipConstants {

	long LOCSIG = 0x4034b50; // "PK\003\004"
	long EXTSIG = 0x8074b50; // "PK\007\008"
	long CENSIG = 0x2014b50; // "PK\001\002"
	long ENDSIG = 0x06054b50;// "PK\005\006"

	/**
	 * Fixed part of a local header; the name and extra field follow it.
	 */
	int LOCHDR = 30; // LOC header size
	int EXTHDR = 16; // EXT header size
	/**
	 * Fixed part of a central header; the name, extra and comment follow it.
	 */
	int CENHDR = 46; // CEN header size
	int ENDHDR = 22; // END header size
	// local file(LOC) header field offsets
	int LOCVER = 4; // version needed to extract
	int LOCFLG = 6; // general purpose bit flags
	int LOCHOW = 8; // compression method
	int LOCTIM = 10;// modification time
	int LOCCRC = 14;// uncompressed file crc-32 value
	int LOCSIZ = 18;// compressed file size
	int LOCLEN = 22;// uncompressed file size
	int LOCNAM = 26;// file name length
	int LOCEXT = 28;// extra field length
	// extra local (EXT) header field offsets
	int EXTCRC = 4; // uncompressed file crc-32 value
	int EXTSIZ = 8; // compressed size
	int EXTLEN = 12;// uncompressed size
	// central directory (CEN) header field offsets
	int CENVEM = 4; // version made by
	int CENVER = 6; // version needed to extract
	int CENFLG = 8; // encrypt, decrypt flags
	int CENHOW = 10;// compression method
	int CENTIM = 12;// modification time
	int CENCRC = 16;// uncompressed file crc-32 value
	int CENSIZ = 20;// compressed size
	int CENLEN = 24;// uncompressed size
	int CENNAM = 28;// file name length
	int CENEXT = 30;// extra field length
	int CENCOM = 32;// comment length
	int CENDSK = 34;// disk number start
	int CENATT = 36;// internal file attributes
	int CENATX = 38;// external file attributes
	/**
	 * Points back to the local header this central record describes.
	 */
	int CENOFF = 42;// LOC header offset
	// end of central directory (END) header field offsets
	int ENDSUB = 8; // number of entries on this disk
	int ENDTOT = 10;// total number of entries
	int ENDSIZ = 12;// central directory size in bytes
	/**
	 * Lets readers find the central directory without scanning the local records.
	 */
	int ENDOFF = 16;// offset of first CEN header
	int ENDCOM = 20;// zip file comment length
}
