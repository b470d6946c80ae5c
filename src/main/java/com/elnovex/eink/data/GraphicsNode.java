package com.elnovex.eink.data;

import com.elnovex.eink.util.AttributeSet;
import com.elnovex.util.Disposable;

/**
 * 数据结点。
 * 一个页面内的数据可以形成一个多级的层次结构。 数据结点可以包含其它数据结点，也可以不包含。
 * 数据结点具备子孙结点、父结点的层次关系。
 *
 * 子类均继承于该结点，因此均可以进行深拷贝。
 * 子类可进行属性比较。
 */
public interface GraphicsNode extends AttributeOwner, Disposable, Cloneable {
    /**
     * 获得当前结点所属的根结点。
     * 
     * @return 所属的根结点。
     */
    public RootGraphicsNode getRoot();
    
    /**
     * 获得当前结点的父结点。
     * 
     * @return 当前结点的父结点。
     */
    public CompositeGraphicsNode getParent();

    /**
     * 判断当前结点是否处于在线状态。
     * 
     * @return true当前结点处于在线状态；false：当前结点不处于在线状态。
     */
    public boolean isOnline();

    /**
     * 返回当前结点的索引号。
     * 
     * @return 数据结点的索引号。
     */
    public int getId();
    

    /**
     * Gives all attributes as one set, an alternative to the per-class lookups below.
     */
    public AttributeSet getAttributeSet();
    

    
    /**
     * 用于获取当前数据结点所具备的属性。
     *
     * @param attrClass
     *            返回属性的类类型。T表示引用属性所属的类类型。
     */
    public <T> T getAttribute(Class<T> attrClass);
    
    /**
     * 用于设置当前数据结点的属性。
     *
     * @param attr
     *            属性对象。
     */
    public void setAttribute(Object attr);
    /**
     * 移除当前结点的属性信息。
     * @param attr 要移除的属性。
     */
    public void removeAttribute(Object attr);
    /**
     * 返回一个指定类型的属性列表。
     *
     * @param attrClass
     *            属性的类类型。T表示引用属性所属的类类型。
     * @return 属性列表。
     */
    public <T> T[] getAttributes(Class<T> attrClass);
    /**
     * 用于设置当前数据结点的属性集合。
     *
     * @param attrsSet
     *            属性集合。
     */
    public void setAttributes(Object[] attrsSet);
    
    public void replaceAttributes(Object[] attrs);
    
    /**
     * A separate setter from setAttributes and replaceAttributes; the rules that tell them apart
     * belong to each implementation.
     */
    public void setAttr(Object[] AttrSet); 

    /**
     * 判断当前数据结点的属性集合（不比较子结点）是否与node结点一致
     * 
     * @param node
     *            另外一个数据结点。
     * @return true表示属性集合相同；false表示属性集合不相同。
     */
    public boolean equalsAttributes(GraphicsNode node);
    
    /**
     * 返回当前结点的一个深拷贝。 深拷贝表示新的结点与原始的结点是完全不同的对象， 但两个对象的基本信息完全一样。
     *
     * @return 当前结点的一个深拷贝。
     */
    public GraphicsNode clone();

    /**
     * 释放当前数据结点所占用的资源。
     */
    public void dispose();
    
    /**
     * Tells callers whether the node is treated as a single indivisible unit.
     */
    public boolean isAtomicNode();

}
