/*
 * Keeps bounded undo and redo stacks of actions. New actions go on the undo stack and wipe the
 * redo stack. Undo moves the newest action across to the redo stack and reverts it, and redo moves
 * it back and reapplies it. Each stack holds at most mDepth actions and drops its oldest entry to
 * make room.
 */
package com.elnovex.eink.util.undoredo;

import java.util.ArrayDeque;

/**
 * 撤销重做实现
 */
public final class UndoRedoImpl implements UndoRedo {

	private ArrayDeque<Action> mRedo; 
	private ArrayDeque<Action> mUndo;
	private final int mDepth;			// 缓存深度
	private Action mLastUndo, mLastRedo;
	
	/**
	 * 构造方法
	 * 
	 * @param depth 缓存深度
	 */
	public UndoRedoImpl(int depth) {
		if (depth <= 0) {
			throw new IllegalArgumentException();
		}
		mDepth = depth;
		mRedo = new ArrayDeque<Action>();
		mUndo = new ArrayDeque<Action>();
	}
	
	@Override
	public void clear() {
		mRedo.clear();
		mUndo.clear();
	}

	/**
	 * 加入动作
	 * 
	 * @param action 动作
	 */
	public void addAction(Action action) {
		// With depth 3 and three actions stored, adding a fourth drops the oldest, so the newest
		// three remain.
		if (mUndo.size() >= mDepth) {
			mUndo.pollFirst();
		}
		mUndo.addLast(action);
		// A new action invalidates whatever had been undone, so redo is no longer possible.
		mRedo.clear();
	}
	
	/**
	 * 加入动作, 并执行动作
	 * 
	 * @param action 动作
	 */
	public void addAndDoAction(Action action) {
		addAction(action);
		action.redo();
	}
	
	@Override
	public void redo() {
		Action a = mRedo.pollLast();
		mLastRedo = a;
		if (a != null) {
			if (mUndo.size() >= mDepth) {
				mUndo.pollFirst();
			}
			mUndo.addLast(a);
			a.redo();
		}
	}

	@Override
	public void undo() {
		Action a = mUndo.pollLast();
		mLastUndo = a;
		if (a != null) {
			if (mRedo.size() >= mDepth) {
				mRedo.pollFirst();
			}
			mRedo.addLast(a);
			a.undo();
		}
	}

	@Override
	public boolean canRedo() {
		return mRedo.size() > 0;
	}

	@Override
	public boolean canUndo() {
		return mUndo.size() > 0;
	}
	
	boolean isLastUndo(UndoRedo.Action action) {
		return (mLastUndo != null) && mLastUndo.equals(action);
	}
	
	boolean isLastRedo(UndoRedo.Action action) {
		return (mLastRedo != null) && mLastRedo.equals(action);
	}
}
