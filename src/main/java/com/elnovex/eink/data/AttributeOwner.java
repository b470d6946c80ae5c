/*
 * Attribute storage contract: attributes are plain objects that are set, removed or replaced, and
 * read back by the Class type requested, singly or as a typed array.
 */
package com.elnovex.eink.data;

public interface AttributeOwner {
    public void setAttribute(Object object);
    
    public <T>T getAttribute(Class<T> clazz);
    
    public <T>T[] getAttributes(Class<T> clazz);
    
    public void setAttributes(Object[] objects);
    
    public void removeAttribute(Object object);
    
    public void replaceAttributes(Object[] objects);
}
