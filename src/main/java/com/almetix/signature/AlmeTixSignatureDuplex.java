package com.almetix.signature;

/**
 * The two-pane handwriting window (writing pad beside the document) of the viewer.
 */
public class AlmeTixSignatureDuplex {
}
