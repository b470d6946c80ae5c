/*
 * Integer ids that DocumentBuilder passes to the parser and serializer as tag and attribute names.
 * Attribute ids climb in steps of 16 from 48 to 1120, with ATTRIBUTE_UNKNOWN at 0x0700. Element
 * ids run from 0x0800 to 0x0980, with ELEMENT_UNKNOWN at 0x7F00 and DOCUMENT at 0x8000. Most
 * constants are chained on the one before, so inserting or reordering a line renumbers every id
 * after it.
 */
package com.elnovex.eink.builder.dom;

public interface Name {
    /**
     * Lies below every other id here, all of which are positive.
     */
    int INVALID_NAME                     = -1;

    /**
     * 4096 sits above the whole attribute block (at most 0x0700) and the element block (at most
     * 0x980), and below ELEMENT_UNKNOWN (0x7F00).
     */
    int NAME_USER = 0x1000;

    /*** Element **************************************************************/
    int ELEMENT_RUN                      = 16;
    /**
     * ELEMENT_RUN is 16 and this is 32. The attribute chain below starts from here, so
     * ATTRIBUTE_STROKE_DATA is 48.
     */
    int ELEMENT_STROKE                   = 32;

    /*** Attribute for Element ************************************************/
    int ATTRIBUTE_STROKE_DATA            = ELEMENT_STROKE + 16;
    int ATTRIBUTE_WIDTH                  = ATTRIBUTE_STROKE_DATA + 16;
    int ATTRIBUTE_HEIGHT                 = ATTRIBUTE_WIDTH + 16;
    int ATTRIBUTE_LOCATION               = ATTRIBUTE_HEIGHT + 16;
    int ATTRIBUTE_RECT                   = ATTRIBUTE_LOCATION + 16;
    int ATTRIBUTE_PADDING                = ATTRIBUTE_RECT + 16;
    /**
     * The step here is 64, not 16: PADDING is 128 and LENGTH is 192, so 144, 160 and 176 are not
     * assigned.
     */
    int ATTRIBUTE_LENGTH                 = ATTRIBUTE_PADDING + 64;
    int ATTRIBUTE_SIZE                   = ATTRIBUTE_LENGTH + 16;
    int ATTRIBUTE_COLOR                  = ATTRIBUTE_SIZE + 16;
    int ATTRIBUTE_BACKGROUND             = ATTRIBUTE_COLOR + 16;
    int ATTRIBUTE_FOREGROUND             = ATTRIBUTE_BACKGROUND + 16;
    int ATTRIBUTE_ALIGN                  = ATTRIBUTE_FOREGROUND + 16;
    int ATTRIBUTE_STYLE                  = ATTRIBUTE_ALIGN + 16;
    int ATTRIBUTE_ID                     = ATTRIBUTE_STYLE + 16;
    int ATTRIBUTE_NAME                   = ATTRIBUTE_ID + 16;
    int ATTRIBUTE_MARGIN_TOP             = ATTRIBUTE_NAME + 16;
    int ATTRIBUTE_MARGIN_LEFT            = ATTRIBUTE_MARGIN_TOP + 16;
    int ATTRIBUTE_MARGIN_RIGHT           = ATTRIBUTE_MARGIN_LEFT + 16;
    int ATTRIBUTE_MARGIN_BOTTOM          = ATTRIBUTE_MARGIN_RIGHT + 16;
    int ATTRIBUTE_MARGIN                 = ATTRIBUTE_MARGIN_BOTTOM + 16;
    int ATTRIBUTE_LINE_SPACE             = ATTRIBUTE_MARGIN + 16;
    int ATTRIBUTE_TEXT_SPACE_MULT        = ATTRIBUTE_LINE_SPACE + 16;
    int ATTRIBUTE_TEXT_SPACE_ADD         = ATTRIBUTE_TEXT_SPACE_MULT + 16;
    int ATTRIBUTE_TEXT_ASCENT            = ATTRIBUTE_TEXT_SPACE_ADD + 16;
    int ATTRIBUTE_VISIBLE                = ATTRIBUTE_TEXT_ASCENT + 16;
    int ATTRIBUTE_READ_ONLY              = ATTRIBUTE_VISIBLE + 16;
    int ATTRIBUTE_TRANSFORM              = ATTRIBUTE_READ_ONLY + 16;
    int ATTRIBUTE_SOURCE                 = ATTRIBUTE_TRANSFORM + 16;
    int ATTRIBUTE_IMAGE_SOURCE           = ATTRIBUTE_SOURCE + 16;
    int ATTRIBUTE_AUDIO_SOURCE           = ATTRIBUTE_IMAGE_SOURCE + 16;
    int ATTRIBUTE_TEXT_SOURCE            = ATTRIBUTE_AUDIO_SOURCE + 16;
    int ATTRIBUTE_CANDIDATE_SOURCE       = ATTRIBUTE_TEXT_SOURCE + 16;
    int ATTRIBUTE_INDEX                  = ATTRIBUTE_CANDIDATE_SOURCE + 16;
    int ATTRIBUTE_ISF                    = ATTRIBUTE_INDEX + 16;
    int ATTRIBUTE_PATH_DATA              = ATTRIBUTE_ISF + 16;
    int ATTRIBUTE_STROKE_WIDTH           = ATTRIBUTE_PATH_DATA + 16;
    int ATTRIBUTE_PAINT_STYLE            = ATTRIBUTE_STROKE_WIDTH + 16;
    
    /**
     * 0x02B0 is 688, which is exactly PAINT_STYLE (672) + 16, so the run of 16-steps continues
     * without a gap.
     */
    int ATTRIBUTE_FONT_NAME              = 0x02B0;
    int ATTRIBUTE_FONT_SIZE              = ATTRIBUTE_FONT_NAME + 16;
    /**
     * FONT_NAME + 32 is 720, the same value as FONT_SIZE + 16.
     */
    int ATTRIBUTE_FONT_STYLE             = ATTRIBUTE_FONT_NAME + 32;
    
    int ATTRIBUTE_TEXT_LINES_OFFSET      = ATTRIBUTE_FONT_STYLE + 16;
    int ATTRIBUTE_TEXT_LINES_LBOTTOM     = ATTRIBUTE_TEXT_LINES_OFFSET + 16;
    
    int ATTRIBUTE_SPANNED_DATA           = ATTRIBUTE_TEXT_LINES_LBOTTOM + 16;
    int ATTRIBUTE_TEXT_PAGE_PADDING      = ATTRIBUTE_SPANNED_DATA + 16;
    int ATTRIBUTE_TEXT_INDENT            = ATTRIBUTE_TEXT_PAGE_PADDING + 16;
    int ATTRIBUTE_TEXT_STYLE             = ATTRIBUTE_TEXT_INDENT + 16;
    
    int ATTRIBUTE_AUDIO_STATUS           = ATTRIBUTE_TEXT_STYLE + 16;
    int ATTRIBUTE_AUDIO_DURATION         = ATTRIBUTE_AUDIO_STATUS + 16;
    int ATTRIBUTE_AUDIO_PROGRESSBAR      = ATTRIBUTE_AUDIO_DURATION + 16;
    
    int ATTRIBUTE_PARAGRAPH_STROKE_SPAN_STARTS = ATTRIBUTE_AUDIO_PROGRESSBAR + 16;
    int ATTRIBUTE_PARAGRAPH_STROKE_SPAN_ENDS = ATTRIBUTE_PARAGRAPH_STROKE_SPAN_STARTS + 16;
    int ATTRIBUTE_PARAGRAPH_SPANS = ATTRIBUTE_PARAGRAPH_STROKE_SPAN_ENDS + 16;
    int ATTRIBUTE_PARAGRAPHS_TEXT_LENGTH = ATTRIBUTE_PARAGRAPH_SPANS + 16;
    
    int ATTRIBUTE_TEXT_PAGE_WIDTH = ATTRIBUTE_PARAGRAPHS_TEXT_LENGTH + 16;
    int ATTRIBUTE_TEXT_PAGE_HEIGHT = ATTRIBUTE_TEXT_PAGE_WIDTH + 16;
    
    int ATTRIBUTE_TEXT_RECT_OLD = ATTRIBUTE_TEXT_PAGE_HEIGHT + 16;
    int ATTRIBUTE_SVG_RECT_OLD = ATTRIBUTE_TEXT_RECT_OLD + 16;
    
    int ATTRIBUTE_GUID5 = ATTRIBUTE_SVG_RECT_OLD + 16;
    int ATTRIBUTE_TRANSFORM_IN5 = ATTRIBUTE_GUID5 + 16;
    int ATTRIBUTE_COLOR_IN5 = ATTRIBUTE_TRANSFORM_IN5 + 16;
    int ATTRIBUTE_VERBS_COUNT5 = ATTRIBUTE_COLOR_IN5 + 16;
    int ATTRIBUTE_FLOATS_COUNT5 = ATTRIBUTE_VERBS_COUNT5 + 16;
    int ATTRIBUTE_PATHDATA_COUNT5 = ATTRIBUTE_FLOATS_COUNT5 + 16;
    
    int ATTRIBUTE_TEXT_LAYOUT_STRATEGY = ATTRIBUTE_PATHDATA_COUNT5 + 16;
    
    /**
     * The chain ends at 1120 (0x460). Since ATTRIBUTE_UNKNOWN is 1792, 41 more steps of 16 (1136
     * to 1776) fit before the next one would collide with it.
     */
    int ATTRIBUTE_CANDIDATE_SOURCE_LENGTHS = ATTRIBUTE_TEXT_LAYOUT_STRATEGY + 16;
    
    /**
     * 1792, the attribute id UnknownAttributeBridge reports and builds with.
     */
    int ATTRIBUTE_UNKNOWN                = 0x0700;
    
    /*** Element **************************************************************/
    int ELEMENT_SVG                      = ELEMENT_STROKE + 2016;
    /**
     * ELEMENT_SVG above is 32 + 2016 = 2048 (0x800), so every element id is above every attribute
     * id, ATTRIBUTE_UNKNOWN included. PAGE follows as 2064 (0x810).
     */
    int ELEMENT_PAGE                     = ELEMENT_SVG + 16;
    int ELEMENT_TEXT_BOX                 = ELEMENT_PAGE + 16;
    int ELEMENT_TEXT_BLOCK               = ELEMENT_TEXT_BOX + 16;
    int ELEMENT_PARAGRAPH                = ELEMENT_TEXT_BLOCK + 16;
    int ELEMENT_CHAR                     = ELEMENT_PARAGRAPH + 16;
    int ELEMENT_TEXT                     = ELEMENT_CHAR + 16;
    int ELEMENT_CANDIDATE                = ELEMENT_TEXT + 16;
    int ELEMENT_TEXT_LAYER               = ELEMENT_CANDIDATE + 16;
    int ELEMENT_IMAGE                    = ELEMENT_TEXT_LAYER + 16;
    int ELEMENT_GROUP                    = ELEMENT_IMAGE + 16;
    
    int ELEMENT_FONT                     = ELEMENT_GROUP + 16;
    
    int ELEMENT_SPANNED_TEXT             = ELEMENT_FONT + 16;
    int ELEMENT_SPANNED                  = ELEMENT_SPANNED_TEXT + 16;
    int ELEMENT_HANDWRITINGTEXT          = ELEMENT_SPANNED + 16;
    
    int ELEMENT_PICTGRAPHICSNODE         = ELEMENT_HANDWRITINGTEXT + 16;
    int ELEMENT_SPANTEXTNODE             = ELEMENT_PICTGRAPHICSNODE + 16;
    
    int ELEMENT_AUDIO                    = ELEMENT_SPANTEXTNODE + 16;
    
    int ELEMENT_SPAN_STROKES             = ELEMENT_AUDIO + 16;
    int ELEMENT_IMAGE_SOURCE             = ELEMENT_SPAN_STROKES + 16;
    int ELEMENT_TEXT_SOURCE              = ELEMENT_IMAGE_SOURCE + 16;
    
    int ELEMENT_SHAPE                    = ELEMENT_TEXT_SOURCE + 16;
    int ELEMENT_STROKES                  = ELEMENT_SHAPE + 16;
    
    int ELEMENT_PARAGRAPHS               = ELEMENT_STROKES + 16;
    
    /**
     * 2432 (0x980), the last chained element id. DocumentBuilder.writeNode writes it as
     * ELEMENT_TEXT (2144).
     */
    int ELEMENT_T5_TEXT                  = ELEMENT_PARAGRAPHS + 16;
    
    /**
     * 32512, the element id UnknownNodeBridge reports.
     */
    int ELEMENT_UNKNOWN                  = 0x7F00;
    
    /**
     * 32768, above every element id. It sits one bit past 0x7FFF.
     */
    int DOCUMENT                         = 0x8000;
    
    /*** Attribute for program ************************************************/
    int ATTRIBUTE_SPANNED_TEXT_CHANGED   = 0x10000;
    
    /**
     * 65537. DocumentBuilder builds this from the ATTRIBUTE_STROKE_DATA attributes inside
     * ELEMENT_SPAN_STROKES on load and splits it back into them on save, so the array itself is
     * never written under this id.
     */
    int ATTRIBUTE_PARAGRAPH_STROKES_ARRAY = 0x10001;
}
