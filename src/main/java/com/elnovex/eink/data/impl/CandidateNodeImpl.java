/*
 * Graphics node that holds an array of candidate strings, stored and returned as the same array
 * reference.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.CandidateNode;

public class CandidateNodeImpl extends GraphicsNodeImpl implements
		CandidateNode {
	protected String[] mCandidate;

	@Override
	public String[] getCandidate() {
		return mCandidate;
	}

	@Override
	public void setCandidate(String[] candidates) {
		mCandidate = candidates;
	}
}
