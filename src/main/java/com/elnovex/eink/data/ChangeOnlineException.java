/*
 * Unchecked exception, so it need not be declared, carrying an optional message; both constructors
 * just delegate to RuntimeException.
 */
package com.elnovex.eink.data;

/**
 * 用来改变在线状态对象的时候抛出该异常
 * 
 * @see GraphicsNode
 */
@SuppressWarnings("serial")
public class ChangeOnlineException extends RuntimeException {

    public ChangeOnlineException() {
        super();
    }

    public ChangeOnlineException(String message) {
        super(message);
    }

}
