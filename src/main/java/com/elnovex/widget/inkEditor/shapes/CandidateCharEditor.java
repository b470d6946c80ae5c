/*
 * Shows up to five candidate characters as a row of buttons inside a ScaleLayout and reports the
 * tapped character to a listener. load fills the inner view's buttons, measures the row at its
 * natural size, then places it above or below the given bounds and pulls it left if it would cross
 * the right limit, before handing the final rectangle to the view as layout params. Taps are only
 * reported once setOnSelectedLinstener has supplied a listener; with none set they are ignored.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnovex.util.TypefaceUtils;
import com.elnovex.widget.inkEditor.resource.Res;

public class CandidateCharEditor extends ScaleLayout {
	private CandidateCharView mView;
	
	public CandidateCharEditor(Context context) {
		super(context);
		
		mView = new CandidateCharView(context);
		addView(mView);
	}
	
	/**
	 * globalBounds is changed in place and ends up as the box's own rectangle. Example: top=300,
	 * maxTop=0, viewHeight=60 gives 300 > 120, so the box moves up 60 to sit above the bounds;
	 * otherwise it is shifted down by the bounds' height so its top lands on the old bottom. Right
	 * clamp: left=400, viewWidth=300, maxRight=600 shifts by 600-300-400 = -100, so left becomes
	 * 300.
	 */
	public void load(char[] candidates, RectF globalBounds, float maxTop, float maxRight) {
		mView.initCandiateButtons(candidates);
		
		final int spec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs let the row report its natural width and height, which the placement
		// below needs before any layout pass.
		mView.measure(spec, spec);
		
		int viewWidth = mView.getMeasuredWidth();
		int viewHeight = mView.getMeasuredHeight();
		
		//候字框显示在上方还是下方，判断两侧是否越界等位置调整
		if(globalBounds.top > maxTop + viewHeight * 2) {
			globalBounds.offset(0, -viewHeight);
		} else {
			globalBounds.offset(0, globalBounds.height());
		}
		
		if(globalBounds.left + viewWidth > maxRight) {
			globalBounds.offset(maxRight - viewWidth - globalBounds.left, 0);
		}
		
		// The rectangle is resized to the measured view size, since setPosition turns width,
		// height, left and top into layout params.
		globalBounds.set(globalBounds.left, globalBounds.top, globalBounds.left
				+ viewWidth, globalBounds.top + viewHeight);
		
		mView.setPosition(globalBounds);
	}
	
	public void setOnSelectedLinstener(OnSelectedLinstener listener) {
		mView.setOnSelectedLinstener(listener);
	}
	
	interface OnSelectedLinstener {
		void onCandidateSelected(char c);
	}
	
	/**
	 * Holds five buttons built once and reused on every load; each button's id is its slot index,
	 * which onClick uses to look up the character in mCandidates.
	 */
	private static class CandidateCharView extends LinearLayout implements View.OnClickListener {
		private static final int MAX_CANDIDATE_NUMBER = 5;
		private static final float DEFAULT_TEXT_SIZE = 20f;
		private static final float DEFAULT_BUTTON_WIDTH = 50f;
		private static final int EXTRA_BUTTON_WIDTH = 14;
		
		private char[] mCandidates = null;
		protected Button[] mButtons = new Button[MAX_CANDIDATE_NUMBER];
		private OnSelectedLinstener listener = null;
		
		
	    public CandidateCharView(Context context) {
			super(context);

			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
	        		LayoutParams.WRAP_CONTENT);
	        for(int i=0; i<MAX_CANDIDATE_NUMBER; i++){
	            Button candidate = new Button(context);

	            // The id must stay equal to the slot index, because onClick reads mCandidates[id].
	            candidate.setId(i);
	            candidate.setTextSize(DEFAULT_TEXT_SIZE);
	            candidate.getPaint().setTypeface(TypefaceUtils.getTypefaceFZKT());
	            
	            addView(candidate, lp);
	            candidate.setOnClickListener(this);
	            
	            mButtons[i] = candidate;
	        }
		}
	    /**
	     * Float bounds are truncated to ints for the ScaleLayout params.
	     */
	    public void setPosition(RectF globalBounds) {
	    	this.setLayoutParams(new ScaleLayout.LayoutParams(
	    			(int)globalBounds.width(), (int)globalBounds.height(),
					(int)globalBounds.left, (int)globalBounds.top));
	    	this.requestLayout();
	    }

		public void setOnSelectedLinstener(OnSelectedLinstener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				final int intdex = v.getId();
				final char candidate = mCandidates[intdex];
				listener.onCandidateSelected(candidate);
			}
		}
		
		/**
		 * Caps the count at five. Example with three candidates: slot 0 gets the left background
		 * and width 64, slot 1 the middle background and width 50, slot 2 the right background and
		 * width 64, and slots 3 and 4 are hidden. With one candidate only the left style is
		 * applied.
		 */
		private void initCandiateButtons(char[] candidates) {
			final int length = candidates.length > MAX_CANDIDATE_NUMBER ? MAX_CANDIDATE_NUMBER
					: candidates.length;
			// Backgrounds, widths and visibility depend only on the count, so restyling is skipped
			// when it matches the previous call; the text below is rewritten every time.
			boolean isDifLength = mCandidates == null || mCandidates.length != length;
			
			if (isDifLength) {
				mCandidates = new char[length];
				for (int i = 0; i < length; i++) {
					if (i == 0) {
						mButtons[i].setBackgroundDrawable(Res.button_left);
						mButtons[i].setWidth((int)DEFAULT_BUTTON_WIDTH + EXTRA_BUTTON_WIDTH);
					} else if (i == length - 1) {
						mButtons[i].setWidth((int)DEFAULT_BUTTON_WIDTH + EXTRA_BUTTON_WIDTH);
						mButtons[i].setBackgroundDrawable(Res.button_right);
					} else {
						mButtons[i].setWidth((int)DEFAULT_BUTTON_WIDTH);
						mButtons[i].setBackgroundDrawable(Res.button_middle);
					}
					mButtons[i].setTextColor(Color.WHITE);
					mButtons[i].setVisibility(View.VISIBLE);
				}
				for (int i = length; i < MAX_CANDIDATE_NUMBER; i++) {
					final Button candidate = mButtons[i];
					candidate.setVisibility(View.INVISIBLE);
				}
			}
			for (int i = 0; i < length; i++) {
				mCandidates[i] = candidates[i];
				// Shows the single character at index i.
				mButtons[i].setText(candidates, i, 1);
			}
		}
	}
}
