/*
 * A named LinkedList of UndoRedoAction entries that also carries a flag, set only in the
 * constructor, telling callers whether to run the actions on the UI thread.
 */
package com.elnovex.widget.inkEditor.undoRedo;

import java.util.Iterator;
import java.util.LinkedList;

public class UndoRedoActionList extends LinkedList<UndoRedoAction>{
	private String name = "";
	private boolean invokeInUIThread = false;
	
	public UndoRedoActionList(String name, boolean invokeInUIThread){
		super();
		this.name = name;
		this.invokeInUIThread = invokeInUIThread;
	}
	
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public boolean isInvokeInUIThread(){
		return invokeInUIThread;
	}
	
	/**
	 * Yields e.g. "grp=[a, b, ]" with a trailing separator; an empty list gives "grp=[]".
	 */
	public synchronized String toString(){
		String str = getName() + "=[";
		Iterator itr = iterator();
		while(itr.hasNext()){
			str += ((UndoRedoAction)itr.next()).toString() + ", ";
		}
		str += "]";
		return str;
	}
}
