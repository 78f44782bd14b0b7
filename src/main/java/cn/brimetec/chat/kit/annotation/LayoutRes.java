package cn.brimetec.chat.kit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout of a notification-style message holder (or of a normal holder that has one layout for
 * both directions), read by MessageViewHolderManager.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutRes {
    int resId();
}
