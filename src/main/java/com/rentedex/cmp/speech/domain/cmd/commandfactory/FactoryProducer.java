/*
 * Maps a Factory enum value to a newly created CommandFactory implementation on each call.
 */
package com.rentedex.cmp.speech.domain.cmd.commandfactory;

/**命令结点生成工厂类*/

public class FactoryProducer {
    public enum Factory{
        unit,//Unit生成命令
        xunfei//科大讯飞学习机生成命令
    }

    //抽象工厂模式
    public static CommandFactory getFactory(Factory type) {
        // Each of the two constants has a case, so a listed constant never leaves this null.
        CommandFactory factory = null;
        switch (type) {
            case unit:
                factory = new UnitFactory();
                break;
            case xunfei:
                factory = new XunfeiFactory();
                break;
        }
        return factory;
    }
}
