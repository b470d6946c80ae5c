/*
 * A stroke set that also holds named sub-sets, each stored, fetched or renamed by a string tag.
 */
package com.elnovex.pennable.content.ink;

import java.util.List;

public interface StrokesGroup extends Strokes{
	public Strokes set(String tag, Strokes strokes);
	public Strokes get(String tag);
	public void add(String tag, Strokes strokes);
	public String getName(Strokes strokes);
	public String setName(Strokes strokes, String tag);
	
	public List<Strokes> getStrokesList();
}
