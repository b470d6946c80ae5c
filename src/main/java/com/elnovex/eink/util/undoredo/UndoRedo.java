/*
 * Defines an undo/redo contract: an Action knows how to apply itself (redo) and revert itself
 * (undo), ActionList bundles several actions into one step, and NULL is a manager that ignores
 * every call and reports nothing to undo or redo.
 */
package com.elnovex.eink.util.undoredo;

import java.util.ListIterator;
import java.util.Vector;

/**
 * 撤销重做框架定义
 */
public interface UndoRedo {

	/**
	 * 撤销重做操作
	 */
	interface Action {
		/**
		 * 重做
		 */
		void redo();
		
		/**
		 * 撤销
		 */
		void undo();
	}
	
	/**
	 * 连续的撤销重做操作
	 */
	class ActionList implements Action {
		
		protected final Vector<Action> mAction;

		/**
		 * 构造方法
		 */
		public ActionList() {
			mAction = new Vector<Action>();
		}
		
		/**
		 * 构造方法
		 * 
		 * @param capacity 初始容量
		 */
		public ActionList(int capacity) {
			mAction = new Vector<Action>(capacity);
		}
		
		/**
		 * 加入操作
		 * 
		 * @param action 操作
		 */
		public void addAction(Action action) {
			mAction.add(action);
		}
		
		@Override
		public void redo() {
			// Replays the bundled actions in insertion order.
			for (Action a: mAction) {
				a.redo();
			}
		}

		@Override
		public void undo() {
			// Starts the iterator past the last element and walks backwards, so the actions revert
			// in the reverse of the order they were applied; with actions A then B, B is undone
			// before A.
			ListIterator<Action> i = mAction.listIterator(mAction.size());
			while (i.hasPrevious()) { 
				final Action a = i.previous();
				a.undo();
			}
		}
	}
	
	/**
	 * 清除回退缓冲区
	 */
	void clear();
	
	/**
	 * 恢复撤销的动作 
	 */
	void redo();
	
	/**
	 * 撤销一次动作 
	 */
	void undo();
	
	/**
	 * 检查是否能恢复撤销的动作 
	 */
	boolean canRedo();
	
	/**
	 * 检查是否能撤销动作 
	 */
	boolean canUndo();
	
	/**
	 * NULL对象
	 */
	final static UndoRedo NULL = new UndoRedo() {

		@Override
		public void clear() {
		}

		@Override
		public void redo() {
		}

		@Override
		public void undo() {
		}

		@Override
		public boolean canRedo() {
			return false;
		}

		@Override
		public boolean canUndo() {
			return false;
		}
	};
}
