/*
 * Wraps one editor operation as a name, three optional Runnables for execute, undo and redo, and
 * the set of GraphicsNode objects it touches. Each of execute, undo and redo runs only its own
 * Runnable and does nothing when that Runnable is null.
 */
package com.elnovex.widget.inkEditor.undoRedo;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.HashSet;

public class UndoRedoAction {
	private String name = "";
	private Runnable executeRunnable;
	private Runnable undoRunnable;
	private Runnable redoRunnable;
	/**
	 * Kept by reference from the constructor, so getElements hands back the caller's own set,
	 * which may be null.
	 */
	private HashSet<GraphicsNode> elements;
	
	public UndoRedoAction(String name, 
			Runnable executeRunnable, Runnable undoRunnable, Runnable redoRunnable, 
			HashSet<GraphicsNode> elements) {
		this.name = name;
				
		this.executeRunnable = executeRunnable;
		this.redoRunnable = redoRunnable;
		this.undoRunnable = undoRunnable;
		this.elements = elements;
	}
	
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * 获取该操作关联的所有笔迹的对象列表 <br>
	 */
	public HashSet<GraphicsNode> getElements() {
		return this.elements;
	}
	
	/**
	 * 执行该操作
	 */
    public void execute(){
    	if(executeRunnable!=null){
    		executeRunnable.run();
    	}
    }
    
    /**
     * 撤销该操作
     */
    public void undo(){
    	if(undoRunnable!=null){
    		undoRunnable.run();
    	}
    }
    
    /**
     * 恢复撤销该操作
     */
    public void redo(){
    	if(redoRunnable!=null){
    		redoRunnable.run();
    	}
    }
    
    public String toString(){
    	return getName();
    }
    
    public Runnable getExecuteRunnable(){
    	return executeRunnable;
    }
}
