package com.elnovex.widget.inkBrowser.bridge;

/**
 * 此接口为面向DOM的实现的实用接口。例如:
 * <pre>
 *  - {@link GraphicsNodeBridge} 维护Element和GrahpicsNode之间的关系
 * </pre>
 */
public interface Bridge {
    /**
     * 返回Bridge对应的Element类型
     */
    public int getLocalName();

    /**
     * 返回Bridge对应的GraphicsNode类型
     */
    public int getNodeType();

    /**
     * 返回Bridge实例 -- 默认返回自身，子类可返回新对象
     */
    public Bridge getInstance();

}
