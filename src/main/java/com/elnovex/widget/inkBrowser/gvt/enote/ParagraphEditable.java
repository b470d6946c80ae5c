/*
 * Stores a paragraph's text in the gap buffer inherited from EditableImpl and adds ink-note
 * behaviour to its spans. Each setSpan call first runs setSpecialSpan, which passes stroke style,
 * image ownership and alignment or indent state on to related spans, and then formatSpan, which
 * merges equal ISpans of one class and trims or splits differing ones that overlap. The copying
 * constructor clones WordSpans, and replace swaps a ParagraphEditable source's ISpans for fresh
 * clones before copying its text. addWords inserts recognised words and gives each word that has
 * strokes a WordSpan. Input baselines and stroke width are kept here and pushed into WordSpans,
 * and a private NoCopySpan shifts the baseline of the whole text by mLinebaseShift.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.text.style.UpdateLayout;

import com.elnovex.pennable.content.ink.InkFactory;
import com.elnovex.pennable.enote.content.Word;
import com.elnovex.util.ArrayUtils;
import com.elnovex.util.EditableImpl;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.AbsImageSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.AbsParaAlignSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.AbsParaIndentSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.EStrokeAbsoluteSizeSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.EStrokeBoldSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.EStrokeColorSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.EStrokeItalicSpan;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection.EStrokeUnderlineSpan;

import java.util.ArrayList;
import java.util.List;

public class ParagraphEditable
    extends
        EditableImpl
    implements
        Peditable
{
	/**
	 * Marker span with no content; clearSpans passes it to sendSpanRemoved over the whole text,
	 * because the removed WordSpans are not reported one by one.
	 */
	public static final Object UPDATE_SPAN = new UpdateLayout() {};

	/**
	 * When this is 1, setSpecialSpan writes the current input baselines and stroke width into each
	 * WordSpan as it is set.
	 */
	private int mMode = 0;
    private float mInputTopBaseline = 0f;
    private float mInputBottomBaseline = 0f;
    private float mLineHight = 0;
    private float mStrokeWidth=3;
    /**
     * Read by LinebaseShiftSpan each time text is measured or drawn, so the span's effect follows
     * this field without being rebuilt.
     */
    private float mLinebaseShift = 0;

	private ContentListener listener = null;
	
	/**
	 * One instance per text; it is kept over 0..length() by updateLinebaseShiftSpan and only while
	 * mLinebaseShift is non-zero.
	 */
	private final Object LINE_BASE_SHIFT_SPAN = new LinebaseShiftSpan();
	
	
	public ParagraphEditable(){
		this("");
	}
	
	public ParagraphEditable(CharSequence text){
		// A null text becomes the range 0..0 of an empty string, so the range constructor never
		// dereferences null.
		this(text == null ? "" : text, 0, text == null ? 0 : text.length());
	}
	
	public ParagraphEditable(CharSequence text, int start, int end) {
        int length = end - start;
        // The +1 leaves room for at least one gap slot even when the copied range is empty.
        int charSize = ArrayUtils.idealCharArraySize(length + 1);
        mText = new char[charSize];
        // The copied characters occupy the front of the array and the gap fills the rest, so the
        // first edit at the end needs no move.
        mGapStart = length;
        mGapLength = charSize - length;
        EditableImpl.TextUtils.getChars(text, start, end, mText, 0);

        mSpanCount = 0;
        int spanSize = ArrayUtils.idealIntArraySize(0);
        mSpans = new Object[spanSize];
        mSpanStarts = new int[spanSize];
        mSpanEnds = new int[spanSize];
        mSpanFlags = new int[spanSize];
        
        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            Object[] spans = sp.getSpans(start, end, Object.class);
            
            // Only a ParagraphEditable source carries mode, shift and input attributes; other
            // sources keep the defaults.
            if (text instanceof ParagraphEditable)
    		{
	            ParagraphEditable pText = (ParagraphEditable)text;
	    		mMode = pText.mMode;
	    		mLinebaseShift = pText.mLinebaseShift;
	    		mInputTopBaseline = pText.mInputTopBaseline;
	    		mInputBottomBaseline = pText.mInputBottomBaseline;
	            mLineHight = pText.mLineHight;
	            mStrokeWidth = pText.mStrokeWidth;			
    		}

            for (int i = 0; i < spans.length; i++) {
                // NoCopySpans are skipped, which also keeps the source's LinebaseShiftSpan from
                // being carried over.
                if (spans[i] instanceof NoCopySpan) {
                    continue;
                }
                
                Object currentSpan = spans[i];
                int st = sp.getSpanStart(currentSpan) - start;
                int en = sp.getSpanEnd(currentSpan) - start;
                int fl = sp.getSpanFlags(currentSpan);
                
    			// Offsets are clamped into 0..length, so a span that crosses the copied range is
    			// cut to the part that lies inside it; for example, source span 2..9 with range
    			// 5..12 becomes 0..4.
    			st = st<0?0:st;
    			st = st>length?length:st;
    			en = en<0?0:en;
    			en = en>length?length:en;
                
                // A WordSpan gets its own copy so that setters later called by this text do not
                // change the source's span object; a WordSpan clamped to zero width is dropped.
                if(currentSpan instanceof WordSpan){
                	if(st<en){
        			setSpan(false,
        			new WordSpan((WordSpan)currentSpan),
        					st, en, fl);
                	}
                }else{
    			setSpan(false, currentSpan, st, en, fl);
                }
            }
            // A source that is not a ParagraphEditable leaves mLinebaseShift at 0, so for it this
            // call only removes the span.
            updateLinebaseShiftSpan();
        }
	}
	
	
    public void setLinebaseShift(float linebaseShift)
    {
    	// Exact comparison; the span is set or removed only when the value really changes.
    	if(mLinebaseShift != linebaseShift){
    		mLinebaseShift = linebaseShift;
    		updateLinebaseShiftSpan();
    	}
    }

	public void setInputAttribute(float inputTopLine, float inputBottomLine, float lineHight, float strokeWidth){
		// The values are treated as unchanged when Helper.equals accepts them with tolerance 0.1,
		// so, for example, a top baseline of 10.0 changed to 10.05 triggers no update of the
		// WordSpans.
		if (!Helper.equals(mInputTopBaseline, inputTopLine, 0.1f) ||
            !Helper.equals(mInputBottomBaseline, inputBottomLine, 0.1f) ||
            !Helper.equals(mLineHight, lineHight, 0.1f) ||
            !Helper.equals(mStrokeWidth, strokeWidth, 0.1f))
        {
			mInputTopBaseline = inputTopLine;
			mInputBottomBaseline = inputBottomLine;
			mLineHight = lineHight;
			mStrokeWidth=strokeWidth;
			int length = this.length();

	        // Line height is stored but not passed on; updateWordSpan sends only the two baselines
	        // and the stroke width.
	        WordSpan[] spans = getSpans(0, length, WordSpan.class);
	        if (spans != null) {
	            for (int i= 0; i < spans.length; i++) {
	            	updateWordSpan(spans[i]);
	            } 
	        }
		}
	}

	private void updateWordSpan(WordSpan span)
	{
        span.setLineParam(mInputTopBaseline, mInputBottomBaseline);
        span.setStrokeWidth(mStrokeWidth);
	}
	
	/**
     * Create a new ParagraphEditable from the specified range
     * {@code start&#8230;end} of this text.
     */
    public CharSequence subSequence(int start, int end) {
        // Goes through the range constructor, so offsets are clamped, NoCopySpans are dropped and
        // WordSpans are cloned.
        return new ParagraphEditable(this, start, end);
    }
    

	@Override
	public ParagraphEditable replace(int st, int en, CharSequence source, int start, int end)
    {	
    	// The length before the edit, so the check after super.replace can tell that the text was
    	// empty.
    	int count = length();
    	
    	if(source instanceof ParagraphEditable)
    	{
    		ParagraphEditable pSource = (ParagraphEditable)source;
    		// This span reads its owner's mLinebaseShift, so it is taken off the source (mutating
    		// it) before the source's text is copied in.
    		pSource.removeSpan(pSource.LINE_BASE_SHIFT_SPAN);
    	}
    	
		 if (source instanceof ParagraphEditable)
	    {
	        ParagraphEditable spannableSource = (ParagraphEditable)source;
	        
	        
	        // Swaps each non-empty ISpan of the source (WordSpans excepted) for a clone and
	        // returns the clones; image clones are then bound to this editable.
	        List<ISpan> spans = spannableSource.resetSpan();
	        for(ISpan span : spans)
	        {
	        	if( span instanceof AbsImageSpan)
	        	{
	        		((AbsImageSpan)span).setEditable(this);
	        	}
	        }
	        
	        // When this text is not empty, alignment spans touching offset 0 of the source are
	        // removed from the source, so it is not carried in on top of the paragraph's existing
	        // alignment.
	        if (this.length() > 0)
	        {
	        	
	        	AbsParaAlignSpan[] paraAlignSpans = spannableSource.getSpans(0, 0, AbsParaAlignSpan.class);
	        	for(AbsParaAlignSpan paraAlignSpan : paraAlignSpans)
	        	{
	        		spannableSource.removeSpan(paraAlignSpan);
	        	}
	        }
	    }
		else if ( source instanceof Spannable )
		{
			// Looks up the source's spans from 0 to en and removes each one that is not a WordSpan
			// from this editable.
			Object[] spans = ((Spannable)source).getSpans(0, en, Object.class);
			for(Object span : spans)
			{
				if( span instanceof WordSpan ) {
					continue;
				}
				removeSpan(span);
			}
		}

	    super.replace(st, en, source, start, end);

	    // The shift span is exclusive at its start, so text inserted at 0 or into an empty text
	    // would fall outside it; it is stretched again to cover 0..length().
	    if(st==0 || count==0) {
	    	updateLinebaseShiftSpan();
	    }

		return this;
	}
	
	
	@Override
	public void setSpan(boolean notify, Object object, int start, int end, int flags)
	{
		// Runs before the span is stored, so WordSpans in start..end already carry the new style
		// when listeners learn of the span.
		setSpecialSpan(object, start, end);
		super.setSpan(notify, object, start, end, flags);;
		if(object instanceof ISpan)
		{
			// Done after super.setSpan because formatSpan reads the span's stored range and flags.
			formatSpan((ISpan)object);
		}
	}
	
	public void setMode(int mode)
    {
    	mMode = mode;
    }
    
    public int getMode()
    {
    	return mMode;
    }
 
    
	/**
	 * Returns the number of characters inserted, or 0 for a null or empty list.
	 */
	public int addWords(int startPosition, List<Word> wordList, boolean enableStrokes)
	{
    	if (wordList == null || wordList.size() <= 0) {
    		return 0;
    	}
    	
    	String text = toString(wordList);
    	if (text == null) {
    		return 0;
    	}
    	
    	// All words go in as one insert; WordSpans are then laid word by word over the inserted
    	// text.
    	insert(startPosition, text);
    	
		if(enableStrokes)
		{		
		    // if enableStrokes flag is set, it means 
		    /* those strokes need to remain the same as the original note,
		     * text must use ink style so, we need to set WordSpan for the
		     * whole text, this time insert is following with the setSpan
		     * operation   
		     */
			for (Word word : wordList) {
				// Null words contribute no text and do not advance startPosition.
				if (word == null) {
					continue;
				}
				int length = word.penText.length();
				if (word.penContent != null) {
					// The word's strokes are merged into one StrokeNode that the new WordSpan
					// draws.
					StrokeNode strokeNode = ((StrokeNode)InkFactory.mergerStorkes(word.penContent));
					WordSpan wordSpan = new WordSpan(strokeNode);		

			        // Styles are copied only when at least one character exists at startPosition.
			        if (length()>=startPosition+1)
			        {
			        	Object spans[];
				        spans = this.getSpans(startPosition, startPosition+length, EStrokeColorSpan.class);
				        if (spans != null && spans.length > 0) {
				        	// Where several style spans of one kind cover the word, the last one
				        	// returned by getSpans wins.
				        	wordSpan.setStrokeColor(((EStrokeColorSpan)spans[spans.length - 1]).getStrokeColor());
				        }
				        wordSpan.setStrokeWidth(mStrokeWidth);
				        
				        spans = this.getSpans(startPosition, startPosition+length, EStrokeAbsoluteSizeSpan.class);
				        if (spans != null && spans.length > 0) {
				        	wordSpan.setStrokeSize(((EStrokeAbsoluteSizeSpan)spans[spans.length - 1]).getSize());
				        }

				        spans = this.getSpans(startPosition, startPosition+length, EStrokeBoldSpan.class);
				        if (spans != null && spans.length > 0) {
				        	wordSpan.setBold(((EStrokeBoldSpan)spans[spans.length - 1]).isBold());
				        }

				        spans = this.getSpans(startPosition, startPosition+length, EStrokeItalicSpan.class);
				        if (spans != null && spans.length > 0) {
				        	wordSpan.setItalic(((EStrokeItalicSpan)spans[spans.length - 1]).isItalic());
				        }

				        spans = this.getSpans(startPosition, startPosition+length, EStrokeUnderlineSpan.class);
				        if (spans != null && spans.length > 0) {
				        	wordSpan.setUnderline(((EStrokeUnderlineSpan)spans[spans.length - 1]).isUnderline());
				        }
			        }
			        
					// Set through the overridden setSpan, so in mode 1 setSpecialSpan then
					// overwrites the input baselines and stroke width.
					this.setSpan(false, wordSpan, startPosition, startPosition+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Advances by the word's text length whether or not it had strokes, so the next
				// word's range lines up with its inserted text.
				startPosition += length;
			}
    	}
    	return text.length();
	}

	@Override
	protected void sendTextHasChanged(TextWatcher[] watchers) {
		super.sendTextHasChanged(watchers);
		// The content listener is told after the TextWatchers.
		if(listener != null)
    		listener.onTextModified();	
	}
	
    /**
     * Spans are returned in internal storage order, which is the same order getAllSpansStarts and
     * getAllSpansEnds use.
     */
    public Object[] getAllSpans()
    {
    	Object[] spans = new Object[mSpanCount];
    	System.arraycopy(mSpans, 0, spans, 0, mSpanCount);
    	return spans;
    }
    
    public int[] getAllSpansStarts()
    {
    	int[] starts = new int[mSpanCount];
    	for(int i = 0; i < mSpanCount; i++)
    	{
    		starts[i] = mSpanStarts[i];
    		// Stored positions past the gap are shifted back by the gap length; for example, with
    		// mGapStart 5 and mGapLength 10, a stored 17 becomes text offset 7.
    		if ( starts[i] > mGapStart )
    		{
    			starts[i] = starts[i] - mGapLength;
    		}
    	}
    	
    	return starts;
    }
    
    public int[] getAllSpansEnds()
    {
    	int[] ends = new int[mSpanCount];
    	for(int i = 0; i < mSpanCount; i++)
    	{
    		ends[i] = mSpanEnds[i];
    		if ( ends[i] > mGapStart )
    		{
    			ends[i] = ends[i] - mGapLength;
    		}
    	}
    	return ends;
    }
    
    /***
     * set the width of ink strokes.
     * @param width
     */
    public void setStrokeWidth(float width){
    	// Unlike setInputAttribute there is no change check; every WordSpan is updated each time.
    	this.mStrokeWidth=width;
        WordSpan[] ws = this.getSpans(0, this.length(), WordSpan.class);
        for(WordSpan w : ws)
        {
        	w.setStrokeWidth(mStrokeWidth);
        }
    }
    
 //private methods
    
    private void updateLinebaseShiftSpan()
    {
    	// A zero shift needs no span, so it is removed even when the text is empty.
    	if(mLinebaseShift == 0){
    		removeSpan(LINE_BASE_SHIFT_SPAN);
    		return ;
    	}
    	// A span over 0..0 would be pointless; an empty text gets the span later through replace.
    	if(length() == 0) return ;
    	// Exclusive at the start but inclusive at the end, so text typed at the end falls inside
    	// the span.
    	setSpan(true, LINE_BASE_SHIFT_SPAN, 0, length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    
	/**
	 * Removes every WordSpan, leaving the text to render without ink strokes.
	 */
	private void setTextMode(){
    	Class<?> c = WordSpan.class;
    	clearSpans(c);
	}
	
	private void clearSpans(Class<?> c){
		int count = mSpanCount;
		Object[] spans = mSpans;

        int i = 0;
        // Finds the first matching span; its slot becomes the write cursor for compaction.
        for ( ; i < count; i++) {
            if (c.isInstance(spans[i])) {
            	spans[i] = null;
                break;
            }
        }
        if (i == count) {
            return;
        }
        
        // compact the remaining spans of other classes towards the front
        for (int j = i + 1; j < count; j++) {
            if (!c.isInstance(spans[j])) {
            	spans[i] = spans[j];
                mSpanStarts[i] = mSpanStarts[j];
                mSpanEnds[i] = mSpanEnds[j];
                mSpanFlags[i] = mSpanFlags[j];
                i++;
            }
        }
        for ( ; i < count; i++) {
        	spans[i] = null;
            mSpanCount --;
        }
    	// The removed spans get no notice each; a single UPDATE_SPAN notice over the whole text
    	// asks for a new layout.
    	sendSpanRemoved(UPDATE_SPAN, 0, length());	
	}
	
	private String toString(List<Word> wordList)
	{
		StringBuffer buffer = new StringBuffer();
		// Returns null instead of "" for an empty list, which addWords treats as nothing to
		// insert.
		if (wordList == null || wordList.size() <= 0) {
			return null;
		}
		
		for (Word w : wordList) {
			if (w == null) {
				continue;
			}			
			buffer.append(w.penText);
		}

		return buffer.toString();
	}
	
	@Override
	public void setContentListener(ContentListener listener) {
		this.listener = listener;
	}
	
	private boolean isContainsSpan(Object span)
	{
		// Compares by identity, so an equal but distinct span does not count as stored.
		for(Object obj : mSpans)
		{
			if(obj == span) return true;
		}
		return false;
	}
	
	private List<ISpan> resetSpan()
	{
		List<ISpan> resultList = new ArrayList<ISpan>(mSpans.length);
		Object[] spans = getAllSpans();
		for(Object span : spans)
		{
			if( span instanceof WordSpan)
				continue;
			if( span instanceof ISpan)
			{
				int start = getSpanStart(span);
				int end = getSpanEnd(span);
				int flags = getSpanFlags(span);
				// A zero-width span is dropped without a clone.
				if(start != end)
				{
					ISpan newSpan = ((ISpan)span).cloneSpan();
					setSpan(newSpan, start, end, flags);
					resultList.add(newSpan);
				}
				removeSpan(span);
			}
		}
		return resultList;
	}
	/***
	 * Merges equal spans of the same class and trims or splits
	 * the differing ones that overlap the given span.
	 */
	private void formatSpan(ISpan span)
	{
		if(span == null)
			return ;
		// Only a span that is actually stored has a range to compare against.
		if(!isContainsSpan(span)) return ;
		int spanStart = getSpanStart(span);
		int spanEnd = getSpanEnd(span);
		int spanFlags = getSpanFlags(span);
		int nst,ned;
		
		// Fetches spans of the same runtime class that overlap the new span's range; the new span
		// itself is among them.
		ISpan[] spans = (ISpan[])getSpans(spanStart, spanEnd, span.getClass());
		for(ISpan er : spans)
		{
			nst = getSpanStart(er);
			// A span removed earlier in this loop reports a negative position and is skipped.
			if(nst < 0)
				continue;
			
			ned = getSpanEnd(er);
			if(ned < 0)
				continue;
			
			// An equal but distinct span is absorbed: it is removed and the new span is stretched
			// to cover both, so 4..8 plus an equal 2..6 gives 2..8; later iterations still compare
			// against the original spanStart and spanEnd.
			if(er.equals(span))
			{
				if(er != span)
				{
					removeSpan(er);
					setSpan(span, Math.min(spanStart, nst), Math.max(spanEnd, ned), spanFlags);
				}
				continue;
			}
			else
			{
				// With a new span at 5..10, the cases below trim or split differing spans: 6..9 is
				// removed, 2..8 becomes 2..5, 5..8 is removed, 7..14 becomes 10..14, and 2..15
				// becomes 2..5 plus a clone at 10..15.
				boolean startAfter = nst > spanStart;
				boolean endAfter = ned > spanEnd;
				
				if(startAfter && !endAfter) //included
				{
					removeSpan(er);	
				}
				else if(!startAfter && !endAfter)
				{
					if(spanStart == nst) removeSpan(er);
					else
						setSpan(er,
							nst,
							spanStart,
							getSpanFlags(er));
				}
				else if(startAfter && endAfter)
				{
					setSpan(er,
							spanEnd,
							ned,
							getSpanFlags(er));
				}
				else
				{
					// A span that starts at the same offset has no left part to keep, so only the
					// clone for the right part remains.
					if(nst != spanStart)
						setSpan(er,
								nst,
								spanStart,
								getSpanFlags(er));
					else
						removeSpan(er);
					setSpan(er.cloneSpan(),
							spanEnd,
							ned,
							getSpanFlags(er));
				}
			}
		}
	}
	/**
	 * 设置特殊的对象  --本段
	 * @param object
	 */
	private void setSpecialSpan(Object object, int start, int end)
	{
		// Only mode 1 applies the input attributes to a WordSpan as it is set.
		if(object instanceof WordSpan)
		{
			if(mMode == 1){
		        WordSpan s = (WordSpan)object;
		        updateWordSpan(s);
			}
		}
		else if (object instanceof EStrokeColorSpan) {
            int color= ((EStrokeColorSpan)object).getStrokeColor();
            // Each stroke style span passes its value to the WordSpans it overlaps, so ink words
            // take on the same style as typed text.
            WordSpan[] ws = this.getSpans(start, end, WordSpan.class);
            if(ws != null)
            {
            	for(WordSpan w : ws)
            	{
            		w.setStrokeColor(color);
            	}
            } 
		}else if (object instanceof EStrokeBoldSpan) {
            boolean b= ((EStrokeBoldSpan)object).isBold();
            WordSpan[] ws = this.getSpans(start, end, WordSpan.class);
            if(ws != null)
            {
            	for(WordSpan w : ws)
            	{
            		w.setBold(b);
            	}
            }
		}else if (object instanceof EStrokeItalicSpan) {
            boolean b= ((EStrokeItalicSpan)object).isItalic();
            WordSpan[] ws = this.getSpans(start, end, WordSpan.class);
            if(ws != null)
            {
            	for(WordSpan w : ws)
            	{
            		w.setItalic(b);
            	}
            }
		}else if (object instanceof EStrokeUnderlineSpan) {
            boolean b= ((EStrokeUnderlineSpan)object).isUnderline();
            WordSpan[] ws = this.getSpans(start, end, WordSpan.class);
            if(ws != null)
            {
            	for(WordSpan w : ws)
            	{
            		w.setUnderline(b);
            	}
            }
		}else if (object instanceof EStrokeAbsoluteSizeSpan) {
            int size= ((EStrokeAbsoluteSizeSpan)object).getSize();
            WordSpan[] ws = this.getSpans(start, end, WordSpan.class);
            if(ws != null)
            {
            	for(WordSpan w : ws)
            	{
            		w.setStrokeSize(size);
            	}
            }
		}else if (object instanceof AbsImageSpan) {
			((AbsImageSpan)object).setEditable(this);
        }else if(object instanceof AbsParaAlignSpan)
        {
        	Layout.Alignment align = ((AbsParaAlignSpan)object).getAlignment();
        	// First-line and other indent spans anywhere in the text are enabled only when the new
        	// alignment is ALIGN_NORMAL.
        	boolean enable = align == Layout.Alignment.ALIGN_NORMAL;
        	AbsParaIndentSpan[] spans = this.getSpans(0, length(), AbsParaIndentSpan.class);
        	for(AbsParaIndentSpan span : spans)
        	{
        		span.setEnable(enable);
        	}
        }else if(object instanceof AbsParaIndentSpan)
        {
        	AbsParaIndentSpan s = (AbsParaIndentSpan)object;
        	// An indent span that indents the first line is enabled when the text has no alignment
        	// span or the first one found is ALIGN_NORMAL, and disabled otherwise.
        	if(s.isIndentFirstLine())
        	{
        		AbsParaAlignSpan[] spans = this.getSpans(0, length(), AbsParaAlignSpan.class);
        		if(spans.length > 0 && spans[0] != null )
        		{
        			if(spans[0].getAlignment() != Layout.Alignment.ALIGN_NORMAL)
        			{
        				s.setEnable(false);
        			}
        			else
        			{
        				s.setEnable(true);
        			}
        		}
        		else
        		{
        			s.setEnable(true);
        		}
        	}
        }
	}

	/**
	 * An inner class, so it reads the mLinebaseShift of the text that owns it each time it runs;
	 * being a NoCopySpan keeps it out of the range constructor's copy loop.
	 */
	class LinebaseShiftSpan extends MetricAffectingSpan implements NoCopySpan
	{
		public void updateDrawState(TextPaint tp) {
			// The sum is cast to int, so a fractional shift is cut; a baselineShift of 0 with a
			// shift of 2.7 becomes 2.
			tp.baselineShift = (int)(tp.baselineShift + mLinebaseShift);
		}
		
		public void updateMeasureState(TextPaint tp) {
			// Measuring applies the same shift as drawing, so line metrics match what is drawn.
			tp.baselineShift = (int)(tp.baselineShift + mLinebaseShift);
		}
	}

}
