/*
 * Keeps one process-wide stack of page entries plus a single shared string. Adding appends at the
 * tail, and pop and peek both use that tail, so the newest entry comes out first. Both return null
 * when the stack is empty.
 */
package com.rentedex.cmp.manager.webview.cache;

import java.util.LinkedList;

public class CMPCacheManager {

	private static LinkedList<PageEntity> queue = new LinkedList<>();
	private static String staticData;
	public static boolean addToQueue(PageEntity pageEntity){
		return queue.add(pageEntity);
	}

	public static PageEntity popToQueue(){
		return queue.pollLast();
	}

	public static int getQueueSize(){
		return queue.size();
	}

	public static PageEntity peekToQueue(){
		return queue.peekLast();
	}

	public static void setStaticData(String data){
		staticData = data;
	}

	public static String getStaticData(){
		return staticData;
	}

	/**
	 * staticData is left as it was.
	 */
	public static void clear(){
		queue.clear();
	}

}
